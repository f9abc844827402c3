/*
 * Checks, under Robolectric, that AppsManager reads the app in front from usage stats and reports
 * it with its stored immersive state, and that ForegroundImmersiveService applies that state and
 * stops listening once destroyed. The use helper fakes usage, so the package with the latest
 * last-used time counts as the one in front. Reports collect in a synchronized list that the tests
 * poll with waitFor. Each test sets or reads state held by TrayUtils and AppsManager themselves
 * rather than by an instance.
 */
package com.dalsanix.imm.util

import android.app.KeyguardManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.TrayUtils.AppImmersiveState
import com.dalsanix.imm.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager
import java.util.Collections

class AppsManagerTest : AppTest() {
    /**
     * Synchronized since the listener adds to it while the test thread polls and copies it.
     */
    private val reports = Collections.synchronizedList(mutableListOf<Pair<String, AppImmersiveState>>())
    private val listener = object : AppsManager.SettingsManagerListener {
        override fun onApplicationChanged(immersiveModeEnum: AppImmersiveState, packageName: String) {
            reports += packageName to immersiveModeEnum
        }
    }

    /**
     * Adds one daily usage entry covering the second before at: for at = 10000 it spans 9000 to
     * 10000 and marks the package last used at 10000.
     */
    private fun use(packageName: String, at: Long = System.currentTimeMillis()) {
        val usage = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        shadowOf(usage).addUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                .setFirstTimeStamp(at - 1000).setLastTimeStamp(at).setLastTimeUsed(at).build()
        )
    }

    @Test
    fun theAppInFrontIsReportedOnceWithItsState() {
        TrayUtils.resetAppKey("com.example.maps", AppImmersiveState.BOTH)
        // Notes is used two seconds earlier, so maps is the newest entry and is expected in front.
        use("com.example.notes", System.currentTimeMillis() - 2000)
        use("com.example.maps")
        AppsManager.startListener(listener, app)
        waitFor { reports.isNotEmpty() }
        // Waits past the first report so that a repeated report for the unchanged front app would
        // show up in the list.
        Thread.sleep(1300)
        assertEquals(listOf("com.example.maps" to AppImmersiveState.BOTH), reports.toList())

        // System UI counts as the recents screen, which shows the bars.
        TrayUtils.resetAppKey("com.android.systemui", AppImmersiveState.BOTH)
        // Half a second ahead of now keeps System UI newer than the maps entry added a moment ago.
        use("com.android.systemui", System.currentTimeMillis() + 500)
        waitFor { reports.size == 2 }
        // Expected as the recents activity with NONE, even though BOTH was stored for the System
        // UI package.
        assertEquals("com.android.systemui.recent.RecentsActivity" to AppImmersiveState.NONE, reports[1])
    }

    @Test
    fun inAutomaticModeTheServiceAppliesTheStateOfTheAppInFront() {
        grantOverlay()
        TrayUtils.setAutomaticMode(true)
        TrayUtils.resetAppKey("com.example.maps", AppImmersiveState.BOTTOM)
        use("com.example.maps")
        startService()
        waitFor { AppsManager.latestActiveApp == "com.example.maps" }
        // Runs main-looper work due within 1.1 s, so the overlay shows the applied state before it
        // is read.
        idle(1100)
        assertEquals(View.VISIBLE, overlayView()!!.visibility)
        // BOTTOM is expected to hide only the navigation bar and leave the status bar flags clear.
        assertEquals(
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
            overlayView()!!.systemUiVisibility
        )
    }

    @Test
    fun aDestroyedServiceStopsListeningAndLeavesNoReceiverBehind() {
        grantOverlay()
        TrayUtils.setAutomaticMode(true)
        use("com.example.maps")
        val service = Robolectric.buildService(ForegroundImmersiveService::class.java).create()
        waitFor { AppsManager.latestActiveApp == "com.example.maps" }
        // Locked screen off, then the keyboard button: the service waits for the unlock and for
        // the keyboard's five seconds.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        service.get().onStartCommand(Intent().putExtra("KEYBOARD", true), 0, 1)
        idle()

        // After destroy no receiver for ACTION_USER_PRESENT may remain, although the service was
        // waiting for an unlock.
        service.destroy()
        assertTrue(shadowOf(app).registeredReceivers.none { it.intentFilter.hasAction(Intent.ACTION_USER_PRESENT) })
        use("com.example.notes", System.currentTimeMillis() + 500)
        // Runs past the keyboard's five seconds and gives the listener time to see notes;
        // latestActiveApp staying at maps shows that listening has stopped.
        idle(5100)
        Thread.sleep(1300)
        assertEquals("com.example.maps", AppsManager.latestActiveApp)
    }
}
