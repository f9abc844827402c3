/*
 * Handles taps on the widget buttons. After the overlay-permission and pro-purchase checks, it
 * maps the "id" extra to an immersive mode name, stores that name through TrayUtils and broadcasts
 * it under ForegroundImmersiveService's action. TrayUtils is initialized before any TrayUtils call
 * below.
 */
package com.dalsanix.imm.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.dalsanix.imm.R
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.util.Utils

class TokenBroadcastReceiver : BroadcastReceiver() {
    private var id : Int = -1

    override fun onReceive(ctx: Context, intent: Intent?) {
        TrayUtils.init(ctx.applicationContext)
        if (!Utils.canDrawOverlays(ctx)) {
            showToast(ctx, R.string.overdraw_permission, true)
            return
        }

        if (intent == null) {
            return
        }
        // The mode is reset to "ID_NONE" before the pro check, so a tap without the purchase
        // leaves it at "ID_NONE". A stopped service only triggers a toast, and the tap still goes
        // on.
        TrayUtils.setServiceMode("ID_NONE")
        if (!ForegroundImmersiveService.isInstanceCreated) {
            showToast(ctx, R.string.start_service, true)
        }
        if (!TrayUtils.isProPurchased()) {
            showToast(ctx, R.string.pro_widget, false)
            return
        }

        this.id = intent.getIntExtra("id", -1)
        // An absent extra gives -1, which, like any value outside 1 to 4, sends nothing and leaves
        // the mode at "ID_NONE".
        when (id) {
            1 -> {
                sendImmersiveState(ctx, "ID_NAV_NOTIFICATION")
            }
            2 -> {
                sendImmersiveState(ctx, "ID_FULL_NOTIFICATION")
            }
            3 -> {
                sendImmersiveState(ctx, "ID_NONE_NOTIFICATION")
            }
            4 -> {
                sendImmersiveState(ctx, "ID_NOTIFICATION_NOTIFICATION")
            }
        }
    }

    fun sendImmersiveState(ctx:Context, mode : String){
        TrayUtils.setServiceMode(mode)
        val retIntent = Intent().apply {
            action = ForegroundImmersiveService.TAG
            putExtra(ForegroundImmersiveService.TAG, mode)
        }
        ctx.sendBroadcast(retIntent)

    }

    private fun showToast(ctx:Context, resID:Int, isShort:Boolean){
        // Any exception from the string lookup or the toast is caught and dropped; isShort false
        // selects LENGTH_LONG.
        try {
            val txt = ctx.getString(resID)
            Toast.makeText(ctx.applicationContext, txt, if (!isShort) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
                .show()
        }catch (e:Exception){}
    }
}
