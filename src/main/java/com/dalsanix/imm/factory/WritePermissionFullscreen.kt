package com.dalsanix.imm.factory

import android.provider.Settings
import android.util.Log
import com.dalsanix.imm.activity.MainActivity
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.TrayUtils

/**
 * Each call overwrites the whole policy_control global setting, so the modes replace one another
 * rather than combine.
 */
object WritePermissionFullscreen {

    private val TAG = "WritePermissionFullscreen"

    @JvmStatic
    fun hideStatusBar() {
        // The activity's resolver is preferred over the service's. With neither set, the call does
        // nothing.
        val CONTENT_RESOLVER =
            MainActivity.CONTENT_RESOLVER ?: ForegroundImmersiveService.CONTENT_RESOLVER

        if (CONTENT_RESOLVER != null) {
            // Writing Settings.Global needs WRITE_SECURE_SETTINGS. A failure is only logged, and
            // the previous value stays in place.
            try {
                Settings.Global.putString(
                    CONTENT_RESOLVER,
                    "policy_control",
                    addTrailling("immersive.status=*")
                )
            } catch (e: Exception) {
                Log.d(TAG, "Hide statusbar error. write");
            }
        }
    }

    @JvmStatic
    fun hideNavBar() {
        val CONTENT_RESOLVER =
            MainActivity.CONTENT_RESOLVER ?: ForegroundImmersiveService.CONTENT_RESOLVER

        if (CONTENT_RESOLVER != null) {
            try {
                Settings.Global.putString(
                    CONTENT_RESOLVER,
                    "policy_control",
                    addTrailling("immersive.navigation=*")
                )
            } catch (e: Exception) {
                Log.d(TAG, "Hide navbar error. write");
            }
        }
    }

    @JvmStatic
    fun hideBoth() {
        val CONTENT_RESOLVER =
            MainActivity.CONTENT_RESOLVER ?: ForegroundImmersiveService.CONTENT_RESOLVER

        if (CONTENT_RESOLVER != null) {
            try {
                Settings.Global.putString(
                    CONTENT_RESOLVER,
                    "policy_control",
                    addTrailling("immersive.full=*")
                )
            } catch (e: Exception) {
                Log.d(TAG, "Hide both error. write");
            }
        }
    }

    @JvmStatic
    fun hideDisable() {
        val CONTENT_RESOLVER =
            MainActivity.CONTENT_RESOLVER ?: ForegroundImmersiveService.CONTENT_RESOLVER

        if (CONTENT_RESOLVER != null) {
            try {
                // Written without addTrailling, so no systemui exclusion is appended here.
                Settings.Global.putString(
                    CONTENT_RESOLVER,
                    "policy_control",
                    "immersive.none=*"
                )
            } catch (e: Exception) {
                Log.d(TAG, "Hide disable error. write");
            }
        }
    }

    /**
     * When the exclusion is enabled, "immersive.full=*" becomes
     * "immersive.full=*,-com.android.systemui".
     */
    private fun addTrailling(c: String): String {
        return if (TrayUtils.isSystemUIExclude()) {
            "$c,-com.android.systemui"
        } else {
            c
        }
    }
}
