/*
 * Tests the sign-in dialog that saves the per-app states to an account and restores them from it.
 * syncDialog() grants usage access, turns automatic mode on and waits for the app list before it
 * opens the dialog, and signIn() fills in the email and presses sign in. The states are preset and
 * read through TrayUtils, and results are also checked through the toasts shown.
 */
package com.dalsanix.imm.fragment.main

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.activity.MainActivity
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.util.TrayUtils.AppImmersiveState
import com.dalsanix.imm.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class CloudSyncTest : AppTest() {
    private fun syncDialog(): android.app.Dialog {
        grantUsageAccess()
        TrayUtils.setAutomaticMode(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The dialog opens only after the list has loaded, which the visible filter button
        // signals.
        waitFor { main.findViewById<View>(R.id.filter_apps).visibility == View.VISIBLE }
        main.findViewById<View>(R.id.sign_in_layout).click()
        return ShadowDialog.getLatestDialog()
    }

    private fun android.app.Dialog.signIn(email: String) {
        findViewById<EditText>(R.id.sync_email).setText(email)
        findViewById<View>(R.id.sync_sign_in).click()
    }

    @Test
    fun savedStatesComeBackOnRestore() {
        val dialog = syncDialog()
        // The save button stays hidden until someone signs in.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.sync_save).visibility)
        // An empty email does not sign in, so the stored email stays empty.
        dialog.signIn("")
        assertEquals("", TrayUtils.getUserEmail())

        dialog.signIn("user@mail.example")
        assertEquals("user@mail.example", TrayUtils.getUserEmail())
        assertEquals("user@mail.example", dialog.findViewById<TextView>(R.id.sync_email_text).text.toString())
        // Two states are set just before the save, then both are reset to NONE. The restore
        // therefore has to bring back BOTH and BOTTOM from the saved copy.
        TrayUtils.resetAppKey("com.example.maps", AppImmersiveState.BOTH)
        TrayUtils.resetAppKey("com.example.notes", AppImmersiveState.BOTTOM)
        dialog.findViewById<View>(R.id.sync_save).click()
        assertEquals(app.getString(R.string.list_saved), ShadowToast.getTextOfLatestToast())

        TrayUtils.resetAppKey("com.example.maps", AppImmersiveState.NONE)
        TrayUtils.resetAppKey("com.example.notes", AppImmersiveState.NONE)
        dialog.findViewById<View>(R.id.sync_restore).click()
        assertEquals(app.getString(R.string.list_restored), ShadowToast.getTextOfLatestToast())
        assertEquals(AppImmersiveState.BOTH, TrayUtils.getAppKey("com.example.maps"))
        assertEquals(AppImmersiveState.BOTTOM, TrayUtils.getAppKey("com.example.notes"))
        // Pending work from the restore finishes before the sign-out.
        idle(1000)

        // Signing out clears the stored email and closes the dialog.
        dialog.findViewById<View>(R.id.sync_sign_out).click()
        assertEquals("", TrayUtils.getUserEmail())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun restoreBeforeAnySaveFails() {
        val dialog = syncDialog()
        dialog.signIn("nobody@mail.example")
        // An account with nothing saved cannot restore. An error toast is shown and the dialog
        // stays open.
        dialog.findViewById<View>(R.id.sync_restore).click()
        assertEquals(app.getString(R.string.firebase_err), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }
}
