/*
 * Covers the tab page that picks the BASIC, PRO or ULTRA service type, along with its info dialog,
 * video link, write-settings grant dialog and one-time scroll animation. tabs() builds
 * MainActivity, keeps it in main and returns the TabLayout, so each test calls it before using
 * main. swipeStrip() finds the BgBottomView that the service adds to the window, which shows
 * whether the selected type has rebuilt the overlays.
 */
package com.dalsanix.imm.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.activity.MainActivity
import com.dalsanix.imm.activity.YoutubeActivity
import com.dalsanix.imm.custom.BgBottomView
import com.dalsanix.imm.installApp
import com.dalsanix.imm.util.TrayUtils
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ProFragmentTest : AppTest() {
    /**
     * This is set only by tabs(), and reading it before that call throws.
     */
    private lateinit var main: MainActivity

    private fun tabs(): TabLayout {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(200)
        return main.findViewById(R.id.tabLayout)
    }

    /**
     * The last strip is the newest one added to the window, and the result is null when there is
     * none.
     */
    private fun swipeStrip(): BgBottomView? = windowViews().filterIsInstance<BgBottomView>().lastOrNull()

    @Test
    fun aTabStoresTheTypeAndTheServiceRebuildsItsOverlays() {
        startService()
        val tabs = tabs()
        assertEquals(listOf("BASIC", "PRO", "ULTRA"), (0 until 3).map { tabs.getTabAt(it)!!.text })
        // With the default type, no swipe strip exists.
        assertEquals(null, swipeStrip())

        tabs.getTabAt(1)!!.select()
        idle(200)
        assertEquals(TrayUtils.ServiceType.PRO, TrayUtils.getServiceType())
        assertNotNull(swipeStrip())
        assertNotNull(overlayView())

        tabs.getTabAt(2)!!.select()
        idle(200)
        assertEquals(TrayUtils.ServiceType.ULTRA, TrayUtils.getServiceType())
        // Under ULTRA, either no strip is left or the last one is no longer attached to a window.
        // In both cases the safe call yields null.
        assertEquals(null, swipeStrip()?.windowToken)
    }

    @Test
    fun infoDialogsAndTheVideoLink() {
        val tabs = tabs()
        tabs.getTabAt(1)!!.select()
        idle(200)
        main.findViewById<View>(R.id.info_swipe).click()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // Without the YouTube app the video opens by intent, at PRO's part of it.
        main.findViewById<View>(R.id.info_youtube2).click()
        // Without the app, the plain link opens with its start time, t=1m23s.
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=HA6wDFrVz9I&t=1m23s"), shadowOf(main).nextStartedActivity.data)

        // The package gets a launcher activity so that the app counts as installed and resolvable.
        // The same click then opens the in-app player instead of the link.
        installApp("com.google.android.youtube", "YouTube")
        shadowOf(app.packageManager).addActivityIfNotPresent(android.content.ComponentName("com.google.android.youtube", "Main"))
        shadowOf(app.packageManager).addIntentFilterForActivity(
            android.content.ComponentName("com.google.android.youtube", "Main"),
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        main.findViewById<View>(R.id.info_youtube2).click()
        val video = shadowOf(main).nextStartedActivity
        assertEquals(YoutubeActivity::class.java.name, video.component!!.className)
        // The start time 1m23s is 83 s, which is 83000 ms, the same position the link carries.
        assertEquals(83000L, video.getLongExtra("SEEK_TO", 0))
    }

    @Test
    fun ultraWritePermissionDialogOffersRetryTutorialAndCancel() {
        val tabs = tabs()
        tabs.getTabAt(2)!!.select()
        idle(200)
        // On the ULTRA page this button asks for write access, and it stays visible while that
        // access is missing.
        val grant = main.findViewById<Button>(R.id.button_usage_access)
        assertEquals(View.VISIBLE, grant.visibility)
        grant.click()
        val dialog = ShadowDialog.getLatestDialog()
        val buttons = buttons(dialog.findViewById<View>(android.R.id.content))
        // The order of the buttons matters, because the steps below pick them by index: 0 is Try
        // again and 1 is Tutorial.
        assertEquals(listOf("Try again", "Tutorial", "Cancel"), buttons.map { it.text.toString() })

        buttons[0].click()
        val again = ShadowDialog.getLatestDialog()
        // Try again shows a new dialog instead of reusing the first one.
        assertTrue(again !== dialog && again.isShowing)

        buttons(again.findViewById<View>(android.R.id.content))[1].click()
        assertEquals("https", shadowOf(main).nextStartedActivity.data!!.scheme)

        // Once write access is granted, the same button hides itself when clicked.
        grantWriteSettings()
        grant.click()
        assertEquals(View.GONE, grant.visibility)
    }

    @Test
    fun proAndUltraPagesScrollOnceOnTheirOwn() {
        val tabs = tabs()
        tabs.getTabAt(1)!!.select()
        idle(200)
        // The animation flag for each page is keyed by its name and is set once that page has been
        // shown.
        assertTrue(TrayUtils.didAnimation("SUB_PRO"))
        tabs.getTabAt(2)!!.select()
        idle(200)
        assertTrue(TrayUtils.didAnimation("SUB_ULTRA"))
    }
}
