/*
 * Turns broadcasts into calls on ForegroundImmersiveService, using the string extra stored under
 * the service TAG. Ids from the notification buttons become state, keyboard or donate events.
 * Other ids cover screen on and off and updates to mode, colour or service type. Missing or
 * unknown ids are ignored.
 */
package com.dalsanix.imm.remake.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import java.lang.ref.WeakReference

class RemoteReceiver(service: ForegroundImmersiveService) : BroadcastReceiver() {
    /**
     * A weak reference lets the service be collected even while this receiver is still registered.
     */
    private val weakService: WeakReference<ForegroundImmersiveService> = WeakReference(service)
    private var userPresentReceiver: BroadcastReceiver? = null

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts that arrive after the service is gone are dropped.
        val service = weakService.get() ?: return
        val action = intent.getStringExtra(ForegroundImmersiveService.TAG)
        // Button ids ending in _NOTIFICATION are passed to eventStateNotification without that
        // suffix. For example, ID_NAV_NOTIFICATION becomes ID_NAV.
        when (action) {
            "ID_NOTIFICATION_NOTIFICATION" -> {
                service.eventStateNotification("ID_NOTIFICATION")
            }
            "ID_NOT_KEYBOARD" -> {
                service.eventTempShowKeyboard()
            }
            "ID_NONE_NOTIFICATION" -> {
                service.eventStateNotification("ID_NONE")
            }
            "ID_NAV_NOTIFICATION" -> {
                service.eventStateNotification("ID_NAV")
            }
            "ID_FULL_NOTIFICATION" -> {
                service.eventStateNotification("ID_FULL")
            }
            "SCREEN_ON" -> {
                service.eventScreenOn()
            }
            "SCREEN_OFF" -> {
                service.eventScreenOff()
            }
            "ID_NOT_DONATE" -> {
                service.eventShowDonateScreen()
            }
            "ID_UPDATE_SERVICE_MODE_UI" -> {
                service.updateState()
            }
            "ID_CHANGE_NOTIFICATION_COLOR" -> {
                service.startForegroundService()
            }
            "ID_CHANGE_SERVICE_TYPE" -> {
                service.changeServiceType()
            }
            "UPDATE_SERVICE_MODE" -> {
                service.eventUpdateAutomaticState()
            }
        }
    }
}
