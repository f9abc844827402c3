/*
 * Gathers stateless Android helpers that check whether a service is running, whether a context is
 * still alive, and whether the app holds special permissions, and that apply an immersive state
 * which hides the system bars. changeImmersiveState maps an AppImmersiveState to a string key and
 * passes it to updateState. For the ULTRA service type with WRITE_SECURE_SETTINGS granted,
 * updateState calls WritePermissionFullscreen at once. Otherwise it posts a delayed task on the
 * given Handler that turns the key into bit flags and sets visibility and systemUiVisibility on
 * the overlay ImageView, using masks built by getImmersiveParams.
 */
package com.dalsanix.imm.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dalsanix.imm.R
import com.dalsanix.imm.factory.WritePermissionFullscreen
import com.dalsanix.imm.remake.service.ForegroundImmersiveService

object Utils {
    fun isMyServiceRunning(serviceClass: Class<*>, ctx: Context): Boolean {
        val manager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for the whole list, and services are matched by fully qualified
        // class name, so the first match returns true and an empty list gives false.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    fun isContextValid(context: Context?): Boolean {
        // An Activity must be neither finishing nor destroyed; any other non-null Context counts
        // as valid, and null is invalid.
        return if (context is Activity) context != null && !context.isFinishing && !context.isDestroyed else context != null
    }

    fun isContextValid(context: Context?, fragment: Fragment?): Boolean {
        // A null context fails the Activity test and reaches the else branch, which returns false.
        // A null fragment is ignored; otherwise it must be added and not being removed.
        return if (context is Activity) !context.isFinishing && !context.isDestroyed
                && (fragment == null || fragment.isAdded && !fragment.isRemoving)
        else context != null && (fragment == null || fragment.isAdded && !fragment.isRemoving)
    }

    fun checkWriteEnabled(ctx: Context?): Boolean {
        // ctx must not be null, because the !! throws on null. updateState needs this
        // WRITE_SECURE_SETTINGS grant for its ULTRA path.
        return ContextCompat.checkSelfPermission(ctx!!, "android.permission.WRITE_SECURE_SETTINGS") ==
                PackageManager.PERMISSION_GRANTED
    }

    fun hasUsageAccess(ctx: Context): Boolean {
        try {
            val packageManager = ctx.packageManager
            val applicationInfo = packageManager.getApplicationInfo(ctx.packageName, 0)
            val appOpsManager = ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // Checks the usage-stats app-op for the app's own uid and package without throwing;
            // only MODE_ALLOWED counts, so MODE_DEFAULT or MODE_IGNORED give false.
            val mode = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                applicationInfo.uid, applicationInfo.packageName
            )
            return mode == AppOpsManager.MODE_ALLOWED
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed lookup of the app's own package is treated as no access.
            return false
        }

    }

    fun canDrawOverlays(context: Context): Boolean {
        // Above API M, a true result from Settings.canDrawOverlays is enough; a false result or an
        // older device goes on to the app-op check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) {
            return true
        }
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            // If checkOp returns without throwing but not MODE_ALLOWED, the probe below is skipped
            // and the method returns false at the end.
            val result = (manager.checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.packageName) ==
                    AppOpsManager.MODE_ALLOWED)
            if (result)
                return true
        } catch (e: Exception) {
            e.printStackTrace()
            // Reached only when checkOp threw. The probe adds a 0x0 view that cannot take focus or
            // touches, then removes it at once; success counts as permission, and any exception
            // from the window manager gives false.
            try {
                // Fall back to trying to add an overlay view directly
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val view = View(context)
                // The window type is TYPE_APPLICATION_OVERLAY from API O and TYPE_SYSTEM_ALERT
                // before it.
                val params = WindowManager.LayoutParams(
                    0,
                    0,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    else
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT
                )
                view.layoutParams = params
                windowManager.addView(view, params)
                windowManager.removeView(view)
                return true
            } catch (e1: Exception) {
                e1.printStackTrace()
                return false
            }

        }

        return false
    }
    /**
     * Every non-null state uses a fixed 1000 ms delay, and null does nothing; for example, BOTH
     * becomes "ID_FULL".
     */
    fun changeImmersiveState(ctx: Context, han: Handler?, immersiveModeEnum: TrayUtils.AppImmersiveState?, osView: ImageView?) {
        when(immersiveModeEnum) {
            TrayUtils.AppImmersiveState.NONE -> {
                updateState(ctx, han, time = 1000, state = "ID_NONE", view = osView)
            }
            TrayUtils.AppImmersiveState.TOP -> {
                updateState(ctx, han, time = 1000, state = "ID_NOTIFICATION", view = osView)
            }
            TrayUtils.AppImmersiveState.BOTTOM -> {
                updateState(ctx, han, time = 1000, state = "ID_NAV", view = osView)
            }
            TrayUtils.AppImmersiveState.BOTH -> {
                updateState(ctx, han, time = 1000, state = "ID_FULL", view = osView)
            }
            null -> {}
        }
    }
    fun updateState(ctx: Context, han: Handler?, time: Int, view: ImageView?, state: String?) {
        // The ULTRA path acts at once and ignores time and view. The other path needs a Handler,
        // so a null han means nothing happens.
        if(TrayUtils.getServiceType() == TrayUtils.ServiceType.ULTRA) {
            if(checkWriteEnabled(ctx)) {
                when(state) {
                    "ID_NAV" -> {
                        WritePermissionFullscreen.hideNavBar()
                    }
                    "ID_NOTIFICATION" -> {
                        WritePermissionFullscreen.hideStatusBar()
                    }
                    "ID_NONE" -> {
                        WritePermissionFullscreen.hideDisable()
                    }
                    "ID_FULL" -> {
                        WritePermissionFullscreen.hideBoth()
                    }
                }
            } else {
                // Without the permission, a toast is posted instead, and any exception while
                // showing it is swallowed.
                han?.post {
                    try {
                        Toast.makeText(ctx.applicationContext, ctx.getString(R.string.secure_settings_missing), Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) { }
                }
            }
        } else {
            // Runs after time milliseconds on the handler's thread, which must be allowed to touch
            // the view.
            han?.postDelayed({
                Log.d(ForegroundImmersiveService.TAG, "Receive Update State: $state")
                // Bit 1: disable hiding, bit 2: hide nav bar, bit 4: hide status bar
                val flags = when (state) {
                    "ID_NONE" -> {
                        1
                    }
                    "ID_NAV" -> {
                        2
                    }
                    "ID_FULL" -> {
                        6
                    }
                    "ID_NOTIFICATION" -> {
                        4
                    }
                    else -> 0
                }
                // Bit 1 takes priority: "ID_NONE" gives 1, which clears all hiding and hides the
                // view whatever other bits are set.
                if ((flags and 1) != 0) {
                    val option = getImmersiveParams(false, false)
                    view?.visibility = View.GONE
                    view?.systemUiVisibility = option
                } else {
                    // Worked example: "ID_NAV" gives 2, so bit 2 is set and bit 4 is clear, and
                    // getImmersiveParams(false, true) hides only the navigation bar.
                    if ((flags and 2) != 0 && (flags and 4) == 0) {
                        val option = getImmersiveParams(false, true)
                        view?.visibility = View.VISIBLE
                        view?.systemUiVisibility = option
                    } else if ((flags and 4) != 0) {
                        // "ID_FULL" gives 6, with bits 4 and 2 set, so both bars are hidden;
                        // "ID_NOTIFICATION" gives 4, which hides only the status bar.
                        val option = getImmersiveParams(true, (flags and 2) != 0)
                        view?.visibility = View.VISIBLE
                        view?.systemUiVisibility = option
                    } else {
                        // An unknown or null state gives 0 and ends here, with the same outcome as
                        // "ID_NONE".
                        val option = getImmersiveParams(false, false)
                        view?.visibility = View.GONE // gone
                        view?.systemUiVisibility = option
                    }
                }
            }, time.toLong())
        }
    }
    /**
     * (false, false) yields 0, which shows both bars. IMMERSIVE_STICKY is added only together with
     * navigation hiding.
     */
    @SuppressLint("InlinedApi", "ObsoleteSdkInt")
    private fun getImmersiveParams(topHide: Boolean, navHide: Boolean): Int {
        // Hide the status bar and lay content out behind it
        var option = (
                if(topHide) View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                else 0)
        // Hide the nav bar, keep it hidden and lay content out behind it
        option = (
                if(navHide) option or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                else option)
        return option
    }

}
