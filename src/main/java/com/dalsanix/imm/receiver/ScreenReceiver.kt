/*
 * Turns the system screen-off and screen-on broadcasts into an app broadcast. Its action is
 * ForegroundImmersiveService.TAG, and its extra, keyed by the same TAG, holds "SCREEN_OFF" or
 * "SCREEN_ON". Null intents and any other action are ignored.
 */
package com.dalsanix.imm.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.dalsanix.imm.remake.service.ForegroundImmersiveService

class ScreenReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent?) {
        if (intent != null) {
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                val retIntent = Intent()
                retIntent.action = ForegroundImmersiveService.TAG
                retIntent.putExtra(ForegroundImmersiveService.TAG, "SCREEN_OFF")
                ctx.sendBroadcast(retIntent)
                Log.d(TAG, "Screen off")
            } else if (Intent.ACTION_SCREEN_ON == intent.action) {
                val retIntent = Intent()
                retIntent.action = ForegroundImmersiveService.TAG
                retIntent.putExtra(ForegroundImmersiveService.TAG, "SCREEN_ON")
                ctx.sendBroadcast(retIntent)
                Log.d(TAG, "Screen on")
            }
        }
    }

    companion object {
        /**
         * Used only for logging; the forwarded broadcasts use the service's TAG instead.
         */
        private const val TAG = "ScreenReceiver"
    }
}
