/*
 * Walks through GuideActivity, a four-page pager whose next button moves forward only once each
 * step's condition is met. The steps are the EULA, the overlay and notification permissions, and
 * the final guide. Setting currentItem directly acts as a swipe, and the page snaps back while a
 * step is still open. Agreement and understanding are stored in TrayUtils, and on a later launch
 * the guide starts MainActivity straight away if the overlay permission is also held.
 */
package com.dalsanix.imm.rampup

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import android.widget.VideoView
import androidx.viewpager2.widget.ViewPager2
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.activity.MainActivity
import com.dalsanix.imm.rampup.activity.GuideActivity
import com.dalsanix.imm.util.TrayUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class GuideTest : AppTest() {
    /**
     * The activity is built through setup and then idled, so that posted pager work is done before
     * the test starts.
     */
    private fun launch() = Robolectric.buildActivity(GuideActivity::class.java).setup().get().also { idle() }

    @Test
    fun guideTakesEachStepInOrderThenOpensMain() {
        val guide = launch()
        val pager = guide.findViewById<ViewPager2>(R.id.pager)
        val next = guide.findViewById<android.view.View>(R.id.next_button)
        val label = guide.findViewById<TextView>(R.id.pager_text)
        assertEquals(4, pager.adapter!!.itemCount)

        next.click()
        assertEquals(1, pager.currentItem)
        assertEquals("I Agree", label.text)
        // Swiping past the EULA goes back to it.
        pager.currentItem = 2
        idle()
        assertEquals(1, pager.currentItem)

        // On the EULA page, next stores the agreement before moving to page 2.
        next.click()
        assertTrue(TrayUtils.isEulaAgreed())
        assertEquals(2, pager.currentItem)
        // Without overlay permission the step asks for it, and swiping on cannot skip it.
        next.click()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(guide).nextStartedActivity.action)
        pager.currentItem = 3
        idle()
        assertEquals(2, pager.currentItem)

        grantOverlay()
        // With the overlay granted, next asks for the notification permission and stays on page 2.
        // Only after that is granted does next reach page 3.
        next.click()
        assertEquals(2, pager.currentItem)
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(guide).lastRequestedPermission.requestedPermissions[0])
        grantNotifications()
        next.click()
        assertEquals(3, pager.currentItem)
        // The expected label ends with a space, and the comparison is exact.
        assertEquals("I Understand ", label.text)

        // The last page stores the understanding, starts MainActivity and finishes the guide.
        next.click()
        assertTrue(TrayUtils.isUnderstood())
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun aRefusedNotificationRequestMovesOnInsteadOfAskingOnEveryResume() {
        // The EULA is agreed beforehand, so the pager can stay on page 2.
        TrayUtils.setEulaAgreed()
        val controller = Robolectric.buildActivity(GuideActivity::class.java).setup()
        val guide = controller.get()
        val pager = guide.findViewById<ViewPager2>(R.id.pager)
        pager.currentItem = 2
        idle()
        grantOverlay()
        // The pause and resume make the page check again, and that check sends the notification
        // request.
        controller.pause().resume()
        val request = shadowOf(guide).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0])
        // Refusal is delivered by calling the result method directly.
        guide.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        controller.pause().resume()
        idle()
        assertEquals(3, pager.currentItem)
        // The same request object is still the last one. After the refusal the resume moves on to
        // page 3 without asking again.
        assertSame(request, shadowOf(guide).lastRequestedPermission)
    }

    @Test
    fun laterStartGoesStraightToMainOnlyWithOverlayPermission() {
        TrayUtils.setIUnderstand()
        val withoutOverlay = launch()
        assertFalse(withoutOverlay.isFinishing)

        grantOverlay()
        // Only create is run, so the jump to MainActivity and the finish happen in onCreate.
        val guide = Robolectric.buildActivity(GuideActivity::class.java).create().get()
        assertTrue(guide.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }

    @Test
    fun guidePageLoadsItsVideoAndLinksToTheWebGuide() {
        grantOverlay()
        TrayUtils.setEulaAgreed()
        val guide = launch()
        val pager = guide.findViewById<ViewPager2>(R.id.pager)
        pager.currentItem = 3
        idle()
        val video = guide.findViewById<VideoView>(R.id.animation_view)
        // Only the start of the video URI is checked.
        assertTrue(shadowOf(video).videoURIString.startsWith("https://drive.google.com/"))

        guide.findViewById<android.view.View>(R.id.web_guide).click()
        val intent: Intent = shadowOf(guide).nextStartedActivity
        assertEquals(Uri.parse("vnd.youtube:gNj7DpwdmGE"), intent.data)
    }
}
