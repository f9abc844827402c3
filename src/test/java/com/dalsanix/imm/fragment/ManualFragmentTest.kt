/*
 * Checks that a choice on the manual page of MainActivity is stored as the service mode and then
 * applied by the running service to its overlay window. Each test starts the service first, builds
 * the activity through radios(), checks a radio button, then advances the clock with idle before
 * it asserts. The stored mode is read back through TrayUtils, and the overlay is inspected through
 * its visibility and system UI flags.
 */
package com.dalsanix.imm.fragment

import android.view.View
import android.widget.RadioGroup
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.activity.MainActivity
import com.dalsanix.imm.util.TrayUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class ManualFragmentTest : AppTest() {
    private fun radios(): RadioGroup {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The activity's posted startup work has to finish before the radio group is looked up and
        // used.
        idle(1000)
        return main.findViewById(R.id.radio_group)
    }

    @Test
    fun aChoiceIsStoredAfterADelayAndTheServiceAppliesIt() {
        startService()
        val group = radios()
        group.check(R.id.radio_hide_nav_bar)
        // At 200 ms the mode is still ID_NONE, and 1000 ms later it is ID_NAV. This pins the write
        // to a delay somewhere between those two points rather than to the click itself.
        idle(200)
        assertEquals("ID_NONE", TrayUtils.getServiceMode())
        idle(1000)
        assertEquals("ID_NAV", TrayUtils.getServiceMode())
        val overlay = overlayView()!!
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
            overlay.systemUiVisibility
        )

        group.check(R.id.radio_hide_all)
        idle(1000)
        // Only the fullscreen bit is masked and compared, so other flags set for this mode do not
        // affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, overlay.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN)

        group.check(R.id.radio_none)
        idle(1000)
        assertEquals(View.GONE, overlay.visibility)
        // Choosing none both hides the overlay and clears every system UI flag back to 0.
        assertEquals(0, overlay.systemUiVisibility)
    }

    @Test
    fun ultraWithWriteAccessWritesThePolicySetting() {
        // The ULTRA type and write access must both be in place before the service and the
        // activity start.
        TrayUtils.setServiceType(TrayUtils.ServiceType.ULTRA)
        grantWriteSettings()
        startService()
        val group = radios()
        group.check(R.id.radio_hide_top)
        idle(1000)
        assertEquals("ID_NOTIFICATION", TrayUtils.getServiceMode())
        assertEquals("immersive.status=*", policyControl())
    }

    @Test
    fun topOnlyFallsBackToNoneWithAToastOnBasicAndPro() {
        startService()
        val group = radios()
        group.check(R.id.radio_hide_top)
        // At 300 ms the toast is already shown and the radio group has moved back to none. The
        // mode is checked only after the full delay, so the reverted choice is what ends up
        // stored.
        idle(300)
        assertEquals(app.getString(R.string.not_available_free), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.radio_none, group.checkedRadioButtonId)
        idle(1000)
        assertEquals("ID_NONE", TrayUtils.getServiceMode())
    }
}
