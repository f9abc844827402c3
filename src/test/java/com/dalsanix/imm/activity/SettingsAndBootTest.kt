/*
 * Covers the settings screen and the boot receiver. The settings test opens SettingsActivity as
 * the system would for app preferences. It then flips the boot and colour switches and uses the
 * colour picker, checking TrayUtils and the running service's notification. Other tests check the
 * tuner shortcut, the night-mode background, and that boot starts the service only when start on
 * boot is stored.
 */
package com.dalsanix.imm.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.TrayUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class SettingsAndBootTest : AppTest() {
    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun settingsOpensFromTheSystemAndStoresItsSwitchesAndColour() {
        // ACTION_APPLICATION_PREFERENCES, limited to this package, must resolve to
        // SettingsActivity through the manifest.
        val resolved = app.packageManager.resolveActivity(
            Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.packageName), 0
        )!!
        assertEquals(SettingsActivity::class.java.name, resolved.activityInfo.name)
        // The service runs first so the colour switch has a notification to recolour.
        val service = startService()
        val settings = settings()
        assertEquals("Settings", settings.supportActionBar!!.title)

        settings.findViewById<SwitchCompat>(R.id.switch_boot).performClick()
        assertTrue(TrayUtils.isStartOnBoot())

        settings.findViewById<View>(R.id.button_setting).performClick()
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // The picker's custom frame holds a row of swatches. The fourth, at index 3, is taken as
        // green, and its drawable's colour is what gets stored.
        val swatches = picker.findViewById<android.widget.FrameLayout>(android.R.id.custom).getChildAt(0) as LinearLayout
        swatches.getChildAt(3).performClick()
        val green = (swatches.getChildAt(3).background as ColorDrawable).color
        assertEquals(green, TrayUtils.getNotificationColor())

        settings.findViewById<SwitchCompat>(R.id.switch_color).performClick()
        idle()
        // With the colour switch on, the service's foreground notification carries the chosen
        // colour.
        assertTrue(TrayUtils.isNotificationColor())
        assertEquals(green, shadowOf(service).lastForegroundNotification.color)

        settings.findViewById<View>(R.id.button_setting).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // The negative button resets the colour to 0 and says so in a toast.
        assertEquals(0, TrayUtils.getNotificationColor())
        assertEquals(app.getString(R.string.color_to_black), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tunerShortcutOpensDemoModeOrToastsWhenItCannot() {
        val settings = settings()
        settings.findViewById<View>(R.id.tools_layout).performClick()
        // Without activity checks Robolectric records any started intent, so the DemoMode
        // component is seen though no such app is installed.
        assertEquals("com.android.systemui.DemoMode", shadowOf(settings).nextStartedActivity.component!!.className)

        // With checks on, starting an unresolvable activity throws, and the screen answers with
        // the error toast.
        shadowOf(app).checkActivities(true)
        settings.findViewById<View>(R.id.tools_layout).performClick()
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backgroundFollowsNightMode() {
        val daySettings = settings()
        val day = daySettings.findViewById<View>(R.id.background_layout).background as ColorDrawable
        assertEquals(app.getColor(R.color.white), day.color)
        val dayText = daySettings.findViewById<SwitchCompat>(R.id.switch_boot).currentTextColor
        // Qualifiers apply only to activities created afterwards, hence a second settings screen.
        RuntimeEnvironment.setQualifiers("+night")
        val nightSettings = settings()
        val night = nightSettings.findViewById<View>(R.id.background_layout).background as ColorDrawable
        assertEquals(app.getColor(R.color.colorPrimary1), night.color)
        val nightText = nightSettings.findViewById<SwitchCompat>(R.id.switch_boot).currentTextColor
        // Light text on the dark background, dark text on the white one.
        assertTrue(Color.luminance(dayText) < 0.5f && Color.luminance(nightText) > 0.5f)
    }

    @Test
    fun bootStartsTheServiceOnlyWhenStartOnBootIsOn() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        // With start on boot off by default, the receiver starts nothing.
        assertNull(shadowOf(app).nextStartedService)

        TrayUtils.setStartOnBoot(true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(ForegroundImmersiveService::class.java.name, started.component!!.className)
        assertEquals(ForegroundImmersiveService.ACTION_START_FOREGROUND_SERVICE, started.action)
    }
}
