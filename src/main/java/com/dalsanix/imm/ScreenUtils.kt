package com.dalsanix.imm

import android.graphics.PixelFormat
import android.os.Build
import android.view.WindowManager

object ScreenUtils {
    /**
     * A transparent overlay window that takes neither focus nor touches, so its view's flags hide
     * the bars without blocking what is under it. TYPE_APPLICATION_OVERLAY is required from O,
     * TYPE_SYSTEM_ALERT before that.
     */
    @Suppress("DEPRECATION")
    fun getLayoutParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSPARENT
        )
    }
}
