/*
 * Writes the global policy_control setting to make the status bar, the navigation bar, both or
 * neither immersive for every app (the * pattern). Each public method takes MainActivity's
 * ContentResolver, or the service's if that one is null, and does nothing when both are null.
 * Writing Settings.Global requires WRITE_SECURE_SETTINGS; any failure is caught and only logged.
 * The three hide methods pass their value through addSystemUiExclusion, and each call replaces the
 * whole setting, so the most recent call decides the mode.
 */
package com.dalsanix.imm.factory

import android.provider.Settings
import android.util.Log
import com.dalsanix.imm.activity.MainActivity
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.TrayUtils

object WritePermissionFullscreen {

    private const val TAG = "WritePermissionFullscreen"

    @JvmStatic
    fun hideStatusBar() {
        val contentResolver =
            MainActivity.CONTENT_RESOLVER ?: ForegroundImmersiveService.CONTENT_RESOLVER

        if (contentResolver != null) {
            try {
                Settings.Global.putString(
                    contentResolver,
                    "policy_control",
                    addSystemUiExclusion("immersive.status=*")
                )
            } catch (e: Exception) {
                // The exception is swallowed, so callers get no sign that the write failed.
                Log.d(TAG, "Hide statusbar error. write")
            }
        }
    }

    @JvmStatic
    fun hideNavBar() {
        val contentResolver =
            MainActivity.CONTENT_RESOLVER ?: ForegroundImmersiveService.CONTENT_RESOLVER

        if (contentResolver != null) {
            try {
                Settings.Global.putString(
                    contentResolver,
                    "policy_control",
                    addSystemUiExclusion("immersive.navigation=*")
                )
            } catch (e: Exception) {
                Log.d(TAG, "Hide navbar error. write")
            }
        }
    }

    @JvmStatic
    fun hideBoth() {
        val contentResolver =
            MainActivity.CONTENT_RESOLVER ?: ForegroundImmersiveService.CONTENT_RESOLVER

        if (contentResolver != null) {
            try {
                Settings.Global.putString(
                    contentResolver,
                    "policy_control",
                    addSystemUiExclusion("immersive.full=*")
                )
            } catch (e: Exception) {
                Log.d(TAG, "Hide both error. write")
            }
        }
    }

    @JvmStatic
    fun hideDisable() {
        val contentResolver =
            MainActivity.CONTENT_RESOLVER ?: ForegroundImmersiveService.CONTENT_RESOLVER

        if (contentResolver != null) {
            try {
                // Written without addSystemUiExclusion, so no systemui exclusion is appended here.
                Settings.Global.putString(
                    contentResolver,
                    "policy_control",
                    "immersive.none=*"
                )
            } catch (e: Exception) {
                Log.d(TAG, "Hide disable error. write")
            }
        }
    }

    /**
     * Example: with the exclusion on, "immersive.full=*" becomes
     * "immersive.full=*,-com.android.systemui", which leaves the system UI package out of the
     * rule.
     */
    private fun addSystemUiExclusion(policy: String): String {
        return if (TrayUtils.isSystemUIExclude()) {
            "$policy,-com.android.systemui"
        } else {
            policy
        }
    }
}
