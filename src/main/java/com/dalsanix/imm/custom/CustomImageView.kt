package com.dalsanix.imm.custom

import android.content.Context
import android.widget.ImageView

/**
 * The service's overlay view: its visibility and system UI flags hide the bars.
 */
class CustomImageView(context: Context) : ImageView(context)
