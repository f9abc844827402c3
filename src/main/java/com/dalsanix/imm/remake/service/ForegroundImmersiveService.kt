/*
 * Runs the app's immersive-mode logic in a service that owns the overlay views and reapplies the
 * stored mode. onCreate loads TrayUtils, publishes a weak static instance and the content
 * resolver, registers the screen and remote receivers, builds the swipe-up view, then applies the
 * service type and the manual or automatic mode. Intents to onStartCommand and calls from
 * RemoteReceiver, which is built with this service, reach the event methods. Those methods store a
 * mode in TrayUtils, reapply it through Utils.updateState with the shared main-thread Handler and
 * osView, and broadcast to activities. Screen events pause or resume the app listener and, under a
 * secure keyguard, defer restoring until ACTION_USER_PRESENT.
 */
package com.dalsanix.imm.remake.service

import android.app.KeyguardManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.dalsanix.imm.R
import com.dalsanix.imm.activity.BuyActivity
import com.dalsanix.imm.custom.BgBottomView
import com.dalsanix.imm.custom.CustomImageView
import com.dalsanix.imm.factory.WritePermissionFullscreen
import com.dalsanix.imm.receiver.ScreenReceiver
import com.dalsanix.imm.remake.notification.NotificationUtil
import com.dalsanix.imm.remake.receiver.RemoteReceiver
import com.dalsanix.imm.util.AppsManager
import com.dalsanix.imm.util.SystemUiUtils
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.util.Utils
import com.safedk.android.utils.Logger
import java.lang.ref.WeakReference

class ForegroundImmersiveService : Service() {
    override fun onCreate() {
        Log.d(TAG, "onCreate")
        super.onCreate()

        // TrayUtils is loaded first because changeServiceType and updateManualAutomaticState below
        // read the service type and mode from it.
        TrayUtils.init(applicationContext)
        // A weak reference lets isInstanceCreated report that the service is alive without keeping
        // it in memory; onDestroy clears it.
        instance = WeakReference(this)
        CONTENT_RESOLVER = contentResolver
        registerScreenReceiver()
        registerRemoteReceiver()
        // Shared main-looper handler used for every delayed update and toast; tempHideNone and
        // updateState dereference it, so it must exist before the swipe gesture or
        // changeServiceType can run.
        han = Handler(Looper.getMainLooper())

        // On a gesture the callback stops the swipe view's animation and drops to ID_NONE for a
        // while; swipeUpView has been assigned by the time a gesture can fire.
        swipeUpView = SystemUiUtils.createSwipeUpViewWithGestures(this, object : SystemUiUtils.ITempHide {
            override fun onTempHide(isHide: Boolean) {
                swipeUpView!!.animate(false)
                tempHideNone(isHide)
            }
        })

        // Overlays are built first, so the updateState call inside updateManualAutomaticState
        // works on the new osView.
        changeServiceType()
        updateManualAutomaticState()
    }

    private fun registerScreenReceiver() {
        val intentFilter = IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_SCREEN_OFF) }

        mReceiver = ScreenReceiver()
        // From API 33 a runtime-registered receiver needs an explicit export flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, intentFilter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(mReceiver, intentFilter)
        }
    }

    private fun unregisterScreenReceiver() {
        // The null check, the swallowed exception and the reset to null let this run more than
        // once without failing.
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver)
            } catch (ex: Exception) {
            }
            mReceiver = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.d(TAG, "onConfigChanged")
        super.onConfigurationChanged(newConfig)
    }

    override fun onBind(intent: Intent): IBinder {
        Log.d(TAG, "onBind")
        return mBinder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand")
        if (intent != null) {
            val action: String? = intent.action
            if (action != null) {
                // The action and the extras are handled independently, so one intent can start or
                // stop the foreground state and also carry EXIT, DONATE or KEYBOARD, processed in
                // that order.
                if (action == ACTION_START_FOREGROUND_SERVICE) {
                    startForegroundService()
                } else if (action == ACTION_STOP_FOREGROUND_SERVICE) {
                    stopForegroundService()
                }
            }
            val isExitApp: Boolean = intent.getBooleanExtra("EXIT", false)
            val isDonate: Boolean = intent.getBooleanExtra("DONATE", false)
            val isShowKeyboard: Boolean = intent.getBooleanExtra("KEYBOARD", false)

            // EXIT only calls stopSelf, so DONATE and KEYBOARD in the same intent are still
            // handled.
            if (isExitApp) {
                stopMyService()
            }
            if (isDonate) {
                eventShowDonateScreen()
            }
            if (isShowKeyboard) {
                eventTempShowKeyboard()
            }
        }
        // Restart behaviour is whatever Service's default result gives.
        return super.onStartCommand(intent, flags, startId)
    }

    fun startForegroundService() {
        val notification = NotificationUtil.getNotification(this)

        // The notification comes from NotificationUtil, and NOTIFICATION_ID keeps it the same
        // notification on repeated starts.
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun stopForegroundService() {
        // Passing true also removes the notification before the service stops itself.
        stopForeground(true)
        stopSelf()
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")

        // Teardown first closes activities and removes both overlays while the service context is
        // still valid, then drops the static references.
        unregisterRemoteReceiver()
        closeActivities()
        SystemUiUtils.removeAllOverlayViews(this, osView, swipeUpView)
        if (instance != null) {
            instance!!.clear()
            instance = null
            CONTENT_RESOLVER = null
        }

        // WritePermissionFullscreen.hideDisable is called only for the ULTRA type and only when
        // Utils.checkWriteEnabled passes.
        if (TrayUtils.getServiceType() === TrayUtils.ServiceType.ULTRA &&
            Utils.checkWriteEnabled(this)
        ) {
            WritePermissionFullscreen.hideDisable()
        }
        unregisterScreenReceiver()
        // The app listener, a pending keyboard restore and the unlock receiver end with the
        // service.
        AppsManager.stopListener()
        // Clearing every pending callback also drops queued state updates and toasts posted on
        // han.
        han!!.removeCallbacksAndMessages(null)
        try {
            // The user-present receiver is registered only after a screen-off with a secure
            // keyguard, so an exception here is expected and ignored.
            unregisterReceiver(mUserPresentReceiver)
        } catch (ex: Exception) {
        }
        super.onDestroy()
    }

    private var mReceiver: ScreenReceiver? = null
    /**
     * Set only for the BASIC and PRO types; every use either null-checks it or passes it on as it
     * is.
     */
    private var osView: CustomImageView? = null
    private var swipeUpView: BgBottomView? = null
    private var receiver: RemoteReceiver? = null
    private var han: Handler? = null
    private fun unregisterRemoteReceiver() {
        unregisterReceiver(receiver)
    }

    private fun registerRemoteReceiver() {
        val intentFilter = IntentFilter()
        // The service TAG is the only action, and from API 33 the receiver is not exported, so it
        // only gets that action from this app.
        intentFilter.addAction(TAG)
        receiver = RemoteReceiver(this)
        if (Build.VERSION.SDK_INT >= 33) {
            super.registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            super.registerReceiver(receiver, intentFilter)
        }
    }

    fun startMyService() {
        Log.d(TAG, "startMyService")
        // The intent has no action or extras, so onStartCommand does nothing specific for it.
        val intent = Intent(applicationContext, ForegroundImmersiveService::class.java)
        ContextCompat.startForegroundService(this, intent)
    }

    fun stopMyService() {
        Log.d(TAG, "stopMyService")
        stopSelf()
    }

    fun updateState() {
        updateState(this)
    }

    fun eventTempShowKeyboard() {
        // This one-argument variant only pauses the listener and leaves automatic mode on, so
        // runnableHideKeyboard can resume it after the delay.
        disableAppFilter()
        tempHideNone(true)
        SystemUiUtils.closeSystemDialogs(this)
    }

    fun eventShowDonateScreen() {
        SystemUiUtils.closeSystemDialogs(this)
        val runDonate = Intent(this, BuyActivity::class.java)
        runDonate.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        logAndStartActivity(this, runDonate)
    }

    fun eventUpdateAutomaticState() {
        // In manual mode updateState runs twice here, once inside updateManualAutomaticState and
        // once directly, before activities are told to refresh.
        TrayUtils.setServiceMode("ID_NONE")
        updateManualAutomaticState()
        updateState(this)
        broadcastStateToUI()
    }

    fun eventStateNotification(id: String) {
        // Choosing any state by hand switches automatic mode off, broadcasts ID_EXIT_AUTOMATIC and
        // shows a toast.
        disableAppFilter(this)
        // ID_NOTIFICATION is stored only for ULTRA with write access; otherwise the mode stays
        // unchanged and a toast names the reason. Every other id is stored and applied directly.
        if ("ID_NOTIFICATION" == id) {
            if (TrayUtils.getServiceType() === TrayUtils.ServiceType.ULTRA) {
                if (Utils.checkWriteEnabled(this)) {
                    TrayUtils.setServiceMode(id)
                    updateState(this)
                    broadcastStateToUI()
                } else {
                    SystemUiUtils.showToast(this, han, R.string.secure_settings_missing)
                }
            } else {
                SystemUiUtils.showToast(this, han, R.string.ultra_only)
            }
        } else {
            TrayUtils.setServiceMode(id)
            updateState(this)
            broadcastStateToUI()
        }
    }

    fun eventScreenOn() {
        // State is restored at once unless a secure keyguard is set; in that case
        // mUserPresentReceiver restores it after unlock.
        registerUserPresentListener(true)
    }

    fun eventScreenOff() {
        // Order matters: the state is reset and the old receiver removed, the listener paused,
        // then the receiver re-armed if the keyguard is secure.
        registerUserPresentListener(false)
        AppsManager.pauseListener()
        reRegisterUserLocker()
    }

    fun changeServiceType() {
        val serviceType: TrayUtils.ServiceType = TrayUtils.getServiceType()

        // Removing the old overlays first stops views from stacking when the type changes; any
        // type other than BASIC or PRO is left with no overlay.
        SystemUiUtils.removeAllOverlayViews(this, osView, swipeUpView)
        when (serviceType) {
            TrayUtils.ServiceType.BASIC -> {
                osView = SystemUiUtils.createOsView(this)
            }

            TrayUtils.ServiceType.PRO -> {
                osView = SystemUiUtils.createOsView(this)
                SystemUiUtils.attachSwipeView(this, swipeUpView)

                // The swipe view is raised above osView and animated only if it was created.
                if (swipeUpView != null) {
                    swipeUpView!!.bringToFront()
                    swipeUpView!!.animate(true)
                }
            }

            else -> {}
        }

        updateState(this)
    }

    var appListener: AppsManager.SettingsManagerListener = object : AppsManager.SettingsManagerListener {
        // In automatic mode each foreground app change applies that app's stored immersive state
        // to osView.
        override fun onApplicationChanged(immersiveModeEnum: TrayUtils.AppImmersiveState, packageName: String) {
            Utils.changeImmersiveState(
                this@ForegroundImmersiveService, han, immersiveModeEnum, osView
            )
        }
    }

    private fun updateManualAutomaticState() {
        // Automatic mode lets the listener drive the state; manual mode pauses it and applies the
        // stored mode.
        if (TrayUtils.isAutomaticMode()) {
            AppsManager.startListener(appListener, this)
        } else {
            AppsManager.pauseListener()
            updateState(this)
        }
    }

    private fun disableAppFilter() {
        if (TrayUtils.isAutomaticMode()) {
            AppsManager.pauseListener()
        }
    }

    /**
     * Posted by tempHideNone after 5000 ms: it resumes automatic mode and replays the latest
     * package, or reapplies the stored manual mode, then shows osView again.
     */
    var runnableHideKeyboard: Runnable = Runnable {
        if (TrayUtils.isAutomaticMode()) {
            AppsManager.resumeListener()
            AppsManager.triggerLatestPackage()
        } else {
            Utils.updateState(
                this@ForegroundImmersiveService,
                han,
                10,
                osView,
                TrayUtils.getServiceMode()
            )
        }
        if (osView != null) {
            osView!!.visibility = View.VISIBLE
        }
    }

    private fun tempHideNone(showToast: Boolean) {
        // Clearing pending callbacks first makes a repeat trigger restart the window: triggers at
        // 0 s and 3 s give one restore at 8 s, not two.
        han!!.removeCallbacksAndMessages(null)
        Utils.updateState(this, han, 10, osView, "ID_NONE")
        if (osView != null) {
            osView!!.visibility = View.GONE
        }
        if (showToast) {
            SystemUiUtils.showToast(this, han, R.string.show_keyboard)
        }
        // The delay is in milliseconds, so the hidden state lasts five seconds unless something
        // re-triggers it.
        han!!.postDelayed(runnableHideKeyboard, 5000)
    }

    /**
     * Applies the stored mode without changing it, using the same ULTRA and write-access check as
     * eventStateNotification; a stored ID_NOTIFICATION on another type only shows a toast.
     */
    private fun updateState(ctx: Context) {
        SystemUiUtils.closeSystemDialogs(ctx)
        val serviceMode = TrayUtils.getServiceMode()

        if ("ID_NOTIFICATION" == serviceMode) {
            if (TrayUtils.getServiceType() === TrayUtils.ServiceType.ULTRA) {
                if (Utils.checkWriteEnabled(this)) {
                    Utils.updateState(this, han, 500, osView, serviceMode)
                } else {
                    SystemUiUtils.showToast(ctx, han, R.string.secure_settings_missing)
                }
            } else {
                SystemUiUtils.showToast(ctx, han, R.string.ultra_only)
            }
        } else {
            Utils.updateState(this, han, 500, osView, serviceMode)
        }
    }

    private fun closeActivities() {
        // Uses the implicit action ID_EXIT_ACTIVITY, so it reaches only receivers registered for
        // that action.
        val intent = Intent("ID_EXIT_ACTIVITY")
        sendBroadcast(intent)
    }

    private fun broadcastStateToUI() {
        //Broadcast to Activity
        val switchState = Intent("ID_SWITCH_STATE")
        sendBroadcast(switchState)
    }

    /**
     * Unlike the one-argument variant, this turns automatic mode off for good and tells the UI.
     */
    private fun disableAppFilter(ctx: Context) {
        if (TrayUtils.isAutomaticMode()) {
            TrayUtils.setAutomaticMode(false)
            AppsManager.pauseListener()
            switchToManual()
            SystemUiUtils.showToast(ctx, han, R.string.auto_mode_disabled)
        }
    }

    private fun switchToManual() {
        val switchState = Intent("ID_EXIT_AUTOMATIC")
        sendBroadcast(switchState)
    }

    private val mUserPresentReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Runs after unlock when the keyguard is secure, restoring either the automatic listener
        // or the stored manual mode.
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "User Present")
            if (TrayUtils.isAutomaticMode()) {
                AppsManager.resumeListener()
            } else {
                Utils.updateState(
                    context, han, 10, osView, TrayUtils.getServiceMode()
                )
            }
        }
    }

    private fun registerUserPresentListener(isScreenOn: Boolean) {
        try {
            // The screen-on branch returns before the unregister below, so the unlock receiver
            // stays armed until it fires or the screen turns off.
            if (isScreenOn) {
                if (!userHasLockerActive()) {
                    Log.d(TAG, "User has no locker active")
                    if (TrayUtils.isAutomaticMode()) {
                        AppsManager.resumeListener()
                        Log.d(TAG, "Auto mode resumed")
                    } else {
                        Utils.updateState(
                            this, han, 10, osView, TrayUtils.getServiceMode()
                        )
                        Log.d(TAG, "Resume manual mode: " + TrayUtils.getServiceMode())
                    }
                }
                return
            } else {
                //Reset state while the screen is off
                Utils.updateState(this, han, 10, osView, "ID_NONE")
            }
        } catch (ex: Exception) {
            // On failure the method returns without touching the receiver registration.
            ex.printStackTrace()
            return
        }
        //Remove last listener
        try {
            unregisterReceiver(mUserPresentReceiver)
        } catch (ex: Exception) {
        }
    }

    private fun reRegisterUserLocker() {
        // With no secure keyguard nothing is registered, because registerUserPresentListener
        // already restores state at screen-on.
        val userActive = userHasLockerActive()
        if (userActive) {
            //Remove last listener
            try {
                // Removing any previous registration first keeps only one registration of this
                // receiver active.
                unregisterReceiver(mUserPresentReceiver)
            } catch (ex: Exception) {
            }

            try {
                Log.d(TAG, "User has locker active configured")
                val filter = IntentFilter()
                filter.addAction(Intent.ACTION_USER_PRESENT)
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(mUserPresentReceiver, filter, RECEIVER_EXPORTED)
                } else {
                    registerReceiver(mUserPresentReceiver, filter)
                }
            } catch (ex: Exception) {
            }
        }
    }

    private fun userHasLockerActive(): Boolean {
        // isKeyguardSecure is true when a PIN, pattern or password is set or the SIM is locked.
        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager?
        return keyguardManager!!.isKeyguardSecure
    }

    // Binder that hands this service to bound clients
    inner class LocalBinder : Binder() {
        val service: ForegroundImmersiveService
            get() = this@ForegroundImmersiveService
    }

    /**
     * One binder serves every bind, and each returns this same service.
     */
    private val mBinder: IBinder = LocalBinder()

    companion object {
        const val ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE"
        const val ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE"
        const val ACTION_BROADCAST_TO_ACTIVITY = "broadcast_to_activity"
        const val START_FROM_SERVICE = "start_from_service"
        private const val NOTIFICATION_ID = 122334
        // Set in onCreate and cleared in onDestroy; isInstanceCreated reads it.
        private var instance: WeakReference<ForegroundImmersiveService>? = null
        const val TAG = "ForegroundImmersiveService"
        // Published for code that has no Context, and null outside the service's lifetime.
        var CONTENT_RESOLVER: ContentResolver? = null
        val isInstanceCreated: Boolean
            get() = instance?.get() != null

        // Logs the call before starting the activity; a null intent is ignored
        @JvmStatic
        fun logAndStartActivity(
            service: ForegroundImmersiveService,
            intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dalsanix/imm/remake/service/ForegroundImmersiveService;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            service.startActivity(intent)
        }
    }
}
