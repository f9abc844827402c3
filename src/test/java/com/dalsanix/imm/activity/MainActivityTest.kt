/*
 * Covers MainActivity's wiring: its tabs and ProFragment, and the service start it requests. It
 * also covers the page changes that store the mode and broadcast it, the service's exit
 * broadcasts, and the bus events from the pages. Each test launches a new activity through launch,
 * which runs setup and then idles the main looper.
 */
package com.dalsanix.imm.activity

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.events.ExitEvent
import com.dalsanix.imm.events.PurchaseProEvent
import com.dalsanix.imm.fragment.ProFragment
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.TrayUtils
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTest() {
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    @Test
    fun mainShowsBothPagesAndProAndStartsTheServiceWithItsNotification() {
        val main = launch()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayoutMain)
        assertEquals(listOf("Manual", "Automatic"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is ProFragment)
        assertEquals(main.contentResolver, MainActivity.CONTENT_RESOLVER)

        // Robolectric only records the start request, so startService then runs the service itself
        // to check its foreground notification.
        val started = shadowOf(app).nextStartedService
        assertEquals(ForegroundImmersiveService::class.java.name, started.component!!.className)
        assertEquals(ForegroundImmersiveService.ACTION_START_FOREGROUND_SERVICE, started.action)
        val service = startService()
        assertTrue(shadowOf(service).lastForegroundNotification != null)
    }

    @Test
    fun choosingAPageTurnsAutomaticModeOnAndOffInTheService() {
        startService()
        val main = launch()
        val pager = main.findViewById<ViewPager2>(R.id.view_pager_pro_main)
        var broadcasts = 0
        val counter = object : android.content.BroadcastReceiver() {
            override fun onReceive(c: android.content.Context, i: Intent) {
                if (i.getStringExtra(ForegroundImmersiveService.TAG) == "UPDATE_SERVICE_MODE") broadcasts++
            }
        }
        // This extra receiver only counts UPDATE_SERVICE_MODE broadcasts, the same ones the
        // service gets.
        app.registerReceiver(counter, android.content.IntentFilter(ForegroundImmersiveService.TAG), android.content.Context.RECEIVER_NOT_EXPORTED)

        pager.currentItem = 1
        idle()
        assertTrue(TrayUtils.isAutomaticMode())
        assertEquals(1, broadcasts)
        // Entering automatic mode leaves the service mode at ID_NONE.
        assertEquals("ID_NONE", TrayUtils.getServiceMode())

        pager.currentItem = 0
        idle()
        assertFalse(TrayUtils.isAutomaticMode())
        assertEquals(2, broadcasts)

        // The service ended automatic mode: the manual page shows, and nothing is sent back.
        pager.currentItem = 1
        idle()
        // Acts as the service does: it stores manual mode first and then broadcasts, so the
        // pager's move to 0 finds the flag already false.
        TrayUtils.setAutomaticMode(false)
        app.sendBroadcast(Intent("ID_EXIT_AUTOMATIC"))
        idle()
        assertEquals(0, pager.currentItem)
        // Still 3, from the last move to page 1; the pager's return to 0 sent nothing.
        assertEquals(3, broadcasts)
    }

    @Test
    fun mainOpensOnTheStoredPage() {
        // Stored before launch, since onCreate reads it to pick the first page.
        TrayUtils.setAutomaticMode(true)
        val main = launch()
        assertEquals(1, main.findViewById<ViewPager2>(R.id.view_pager_pro_main).currentItem)
    }

    @Test
    fun eventsFromThePagesAndTheOfferReachMain() {
        val main = launch()
        // Cleared so the next started service is the one the exit event requests, not the one from
        // launch.
        shadowOf(app).clearStartedServices()
        EventBus.getDefault().post(PurchaseProEvent())
        idle()
        assertEquals(BuyActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        EventBus.getDefault().post(ExitEvent())
        idle()
        assertTrue(shadowOf(app).nextStartedService.getBooleanExtra("EXIT", false))
        assertTrue(main.isFinishing)
    }

    @Test
    fun activitiesCloseWhenTheServiceIsDestroyed() {
        val main = launch()
        // Only create and destroy run, and the destroy alone is enough to finish the activity.
        val controller = Robolectric.buildService(ForegroundImmersiveService::class.java).create()
        controller.destroy()
        idle()
        assertTrue(main.isFinishing)
    }
}
