/*
 * Drives the home-screen widget through Robolectric's app widget manager. widget() creates an
 * instance of MyAppWidgetProvider and returns its view, and clicking a button there sets the
 * service mode. A click is refused first without the overlay permission and then without pro. The
 * TOP button also needs ULTRA and write access.
 */
package com.dalsanix.imm.receiver

import android.appwidget.AppWidgetManager
import android.view.View
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.util.TrayUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WidgetTest : AppTest() {
    private fun widget(): View {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val id = manager.createWidget(MyAppWidgetProvider::class.java, R.layout.appwidget_provider_layout)
        return manager.getViewFor(id)
    }

    @Test
    fun widgetButtonsSetEachModeThroughTheService() {
        grantOverlay()
        TrayUtils.setProPurchased(true)
        startService()
        val widget = widget()
        // Each pair is a widget button and the mode it should store. The mode is checked right
        // after the click.
        for ((button, mode) in listOf(R.id.nav to "ID_NAV", R.id.both to "ID_FULL", R.id.reset to "ID_NONE")) {
            widget.findViewById<View>(button).click()
            assertEquals(mode, TrayUtils.getServiceMode())
        }
        // The status button sets ID_NOTIFICATION and writes the policy setting only with ULTRA and
        // write access.
        TrayUtils.setServiceType(TrayUtils.ServiceType.ULTRA)
        grantWriteSettings()
        widget.findViewById<View>(R.id.status).click()
        assertEquals("ID_NOTIFICATION", TrayUtils.getServiceMode())
        assertEquals("immersive.status=*", policyControl())
    }

    @Test
    fun widgetIsRefusedWithoutOverlayPermissionThenWithoutPro() {
        // The mode is preset to ID_NAV, so a refused click can be seen leaving it untouched.
        TrayUtils.setServiceMode("ID_NAV")
        val widget = widget()
        widget.findViewById<View>(R.id.both).click()
        assertEquals(app.getString(R.string.overdraw_permission), ShadowToast.getTextOfLatestToast())
        assertEquals("ID_NAV", TrayUtils.getServiceMode())

        grantOverlay()
        widget.findViewById<View>(R.id.both).click()
        assertEquals(app.getString(R.string.pro_widget), ShadowToast.getTextOfLatestToast())
        // showedToast looks at every toast shown, not only the latest one. Both messages appear,
        // and the mode ends at ID_NONE.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.start_service)))
        assertEquals("ID_NONE", TrayUtils.getServiceMode())
    }
}
