/*
 * Event wrapping an Android Intent in a mutable property for subscribers.
 */
package com.dalsanix.imm.events

import android.content.Intent

class TaskIntentEvent(var intent: Intent)
