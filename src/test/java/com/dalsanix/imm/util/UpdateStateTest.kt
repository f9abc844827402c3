/*
 * Checks what Utils.updateState does for each mode string. Given a view, it sets the view's
 * visibility and system UI flags. In ULTRA service type, it writes the policy setting read back by
 * policyControl, but only after grantWriteSettings.
 */
package com.dalsanix.imm.util

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class UpdateStateTest : AppTest() {
    private val handler = Handler(Looper.getMainLooper())

    private fun flagsFor(state: String): Pair<Int, Int> {
        val view = ImageView(app)
        // A fresh view on each call keeps flags from an earlier mode from carrying over; idle(20)
        // runs queued main-looper work before the flags are read.
        Utils.updateState(app, handler, 10, view, state)
        idle(20)
        return view.visibility to view.systemUiVisibility
    }

    @Test
    fun overlayFlagsForEachMode() {
        val full = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        assertEquals(View.VISIBLE to full, flagsFor("ID_FULL"))
        assertEquals(View.VISIBLE to (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN), flagsFor("ID_NOTIFICATION"))
        // ID_NONE and an unknown mode both hide the view and clear every flag.
        assertEquals(View.GONE to 0, flagsFor("ID_NONE"))
        assertEquals(View.GONE to 0, flagsFor("unknown"))
    }

    @Test
    fun ultraWritesThePolicySettingOnlyWithWriteAccess() {
        startService()
        TrayUtils.setServiceType(TrayUtils.ServiceType.ULTRA)
        Utils.updateState(app, handler, 10, null, "ID_FULL")
        idle()
        // Without write access nothing is written, and the secure-settings toast is expected.
        assertEquals(null, policyControl())
        assertEquals(app.getString(R.string.secure_settings_missing), ShadowToast.getTextOfLatestToast())

        grantWriteSettings()
        Utils.updateState(app, handler, 10, null, "ID_NAV")
        assertEquals("immersive.navigation=*", policyControl())
        TrayUtils.setExcludeSystemUI(true)
        Utils.updateState(app, handler, 10, null, "ID_FULL")
        // Excluding System UI appends ,-com.android.systemui to the value, yet ID_NONE below is
        // written without it.
        assertEquals("immersive.full=*,-com.android.systemui", policyControl())
        Utils.updateState(app, handler, 10, null, "ID_NONE")
        assertEquals("immersive.none=*", policyControl())
        // Starting the service is expected to expose the app's content resolver statically.
        assertEquals(app.contentResolver, ForegroundImmersiveService.CONTENT_RESOLVER)
    }
}
