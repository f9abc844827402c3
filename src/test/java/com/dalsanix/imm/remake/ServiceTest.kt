/*
 * Tests ForegroundImmersiveService directly. It checks the notification layout chosen for purchase
 * state and night mode, the notification buttons and actions, the ULTRA gate on top-only mode, and
 * that a manual choice ends automatic mode. It also covers how screen and lock events, the
 * keyboard and a swipe on the bottom strip hide and restore the overlay. notification() reads the
 * latest foreground notification, and shown() inflates its layout so that button clicks send their
 * intents. deliverTo() passes an action's saved intent straight to onStartCommand.
 */
package com.dalsanix.imm.remake

import android.app.KeyguardManager
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.activity.BuyActivity
import com.dalsanix.imm.custom.BgBottomView
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.TrayUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ServiceTest : AppTest() {
    /**
     * These are the flags the overlay is expected to carry in ID_NAV mode.
     */
    private val navFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    private fun ForegroundImmersiveService.notification(): Notification = shadowOf(this).lastForegroundNotification

    /** The notification's own view, as the system shows it: its buttons send their intents. */
    private fun Notification.shown(): View = contentView.apply(app, FrameLayout(app))

    /**
     * onStartCommand is called directly with start id 2, and idle then runs whatever it posted.
     */
    private fun Notification.Action.deliverTo(service: ForegroundImmersiveService) {
        service.onStartCommand(shadowOf(actionIntent).savedIntent, 0, 2)
        idle()
    }

    @Test
    fun notificationButtonsAndActionsReachTheService() {
        val service = startService()
        val notification = service.notification()
        assertEquals(R.layout.notification_small_ultra, notification.contentView.layoutId)
        val shown = notification.shown()

        shown.findViewById<View>(R.id.id_nav).click()
        assertEquals("ID_NAV", TrayUtils.getServiceMode())
        // The flags are applied after a delay, so the clock moves 600 ms before they are checked.
        idle(600)
        assertEquals(navFlags, overlayView()!!.systemUiVisibility)
        shown.findViewById<View>(R.id.id_full).click()
        assertEquals("ID_FULL", TrayUtils.getServiceMode())
        // Without ULTRA, top-only leaves the mode at ID_FULL, and the toast appears after a short
        // idle.
        shown.findViewById<View>(R.id.id_top).click()
        assertEquals("ID_FULL", TrayUtils.getServiceMode())
        idle(100)
        assertEquals(app.getString(R.string.ultra_only), ShadowToast.getTextOfLatestToast())
        shown.findViewById<View>(R.id.id_none).click()
        assertEquals("ID_NONE", TrayUtils.getServiceMode())

        shown.findViewById<View>(R.id.not_donate).click()
        assertEquals(BuyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        shown.findViewById<View>(R.id.not_keyboard).click()
        idle(100)
        assertEquals(app.getString(R.string.show_keyboard), ShadowToast.getTextOfLatestToast())

        // The destructuring relies on the action order that the next line asserts.
        val (keyboard, support, exit) = notification.actions.toList()
        assertEquals(listOf("Keyboard", "Support us", "Exit"), notification.actions.map { it.title.toString() })
        support.deliverTo(service)
        assertEquals(BuyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        keyboard.deliverTo(service)
        // The keyboard action hides the overlay.
        assertEquals(View.GONE, overlayView()!!.visibility)
        exit.deliverTo(service)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun notificationFollowsProNightModeAndTheChosenColour() {
        TrayUtils.setProPurchased(true)
        val service = startService()
        assertEquals(R.layout.notification_small_ultra_pro, service.notification().contentView.layoutId)
        // The pro layout has no donate button, so the lookup returns null.
        assertEquals(null, service.notification().shown().findViewById<View>(R.id.not_donate))

        TrayUtils.setNotificationColorOn(true)
        TrayUtils.setNotificationColor(0xFF4CAF50.toInt())
        // Night mode is switched on and the colour request rebuilds the notification. The result
        // uses the dark pro layout and the stored colour.
        RuntimeEnvironment.setQualifiers("+night")
        sendToService("ID_CHANGE_NOTIFICATION_COLOR")
        assertEquals(R.layout.notification_small_ultra_dark_pro, service.notification().contentView.layoutId)
        assertEquals(0xFF4CAF50.toInt(), service.notification().color)

        // With pro turned off, the same request falls back to the dark layout without pro.
        TrayUtils.setProPurchased(false)
        sendToService("ID_CHANGE_NOTIFICATION_COLOR")
        assertEquals(R.layout.notification_small_ultra_dark, service.notification().contentView.layoutId)
    }

    @Test
    fun topOnlyNeedsUltraAndWriteAccess() {
        TrayUtils.setServiceMode("ID_NAV")
        TrayUtils.setServiceType(TrayUtils.ServiceType.ULTRA)
        startService()
        // Under ULTRA but without write access, the request keeps ID_NAV and shows a toast.
        sendToService("ID_NOTIFICATION_NOTIFICATION")
        idle(100)
        assertEquals("ID_NAV", TrayUtils.getServiceMode())
        assertEquals(app.getString(R.string.secure_settings_missing), ShadowToast.getTextOfLatestToast())

        grantWriteSettings()
        sendToService("ID_NOTIFICATION_NOTIFICATION")
        assertEquals("ID_NOTIFICATION", TrayUtils.getServiceMode())
        assertEquals("immersive.status=*", policyControl())
    }

    @Test
    fun aModeChosenByHandEndsAutomaticMode() {
        TrayUtils.setAutomaticMode(true)
        startService()
        var exitAutomatic = false
        // The receiver is not exported and catches the broadcast that tells others automatic mode
        // has ended.
        app.registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { exitAutomatic = true }
        }, android.content.IntentFilter("ID_EXIT_AUTOMATIC"), Context.RECEIVER_NOT_EXPORTED)
        sendToService("ID_FULL_NOTIFICATION")
        idle(100)
        assertFalse(TrayUtils.isAutomaticMode())
        assertTrue(exitAutomatic)
        assertEquals(app.getString(R.string.auto_mode_disabled), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun screenOffShowsTheBarsAndScreenOnOrUnlockRestoresTheMode() {
        TrayUtils.setServiceMode("ID_NAV")
        startService()
        idle(600)
        val overlay = overlayView()!!
        assertEquals(navFlags, overlay.systemUiVisibility)

        // Turning the screen off hides the overlay. Turning it on shows the overlay again with the
        // nav flags.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle(100)
        assertEquals(View.GONE, overlay.visibility)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle(100)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(navFlags, overlay.systemUiVisibility)

        // With a secure lock screen the mode waits for the unlock.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        // With a secure keyguard, screen on leaves the overlay hidden, and only the unlock
        // broadcast shows it.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle(100)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle(100)
        assertEquals(View.GONE, overlay.visibility)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle(100)
        assertEquals(View.VISIBLE, overlay.visibility)
    }

    @Test
    fun keyboardAndSwipeUpShowTheBarsForFiveSeconds() {
        TrayUtils.setServiceMode("ID_FULL")
        TrayUtils.setServiceType(TrayUtils.ServiceType.PRO)
        startService()
        idle(600)
        val overlay = overlayView()!!
        // The keyboard request hides the overlay for five seconds.
        sendToService("ID_NOT_KEYBOARD")
        idle(100)
        assertEquals(View.GONE, overlay.visibility)
        // A second press restarts the five seconds.
        idle(3000)
        sendToService("ID_NOT_KEYBOARD")
        // The first press was at 0 ms and the second at 3100 ms. Without a restart the overlay
        // would be back at 5000, but at 6100 it is still hidden. At 8200, which is 5100 ms after
        // the second press, it shows again.
        idle(3000)
        assertEquals(View.GONE, overlay.visibility)
        idle(2100)
        assertEquals(View.VISIBLE, overlay.visibility)

        val strip = windowViews().filterIsInstance<BgBottomView>().last()
        val t = SystemClock.uptimeMillis()
        // The swipe goes up the strip from y 40 to y 0, and that hides the overlay for five
        // seconds.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 40f, 0))
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f, 20f, 0))
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100f, 0f, 0))
        idle(100)
        assertEquals(View.GONE, overlay.visibility)
        idle(5000)
        assertEquals(View.VISIBLE, overlay.visibility)
        // Built in code rather than inflated, the strip takes touches too.
        BgBottomView(app).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 40f, 0))
    }
}
