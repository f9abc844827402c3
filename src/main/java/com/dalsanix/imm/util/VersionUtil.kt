package com.dalsanix.imm.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.preference.PreferenceManager

/**
 * Utility object holding whether the app runs in premium mode.
 */
object VersionUtil {
    /**
     * Cached variable to check whether the current build is debuggable or production.
     */
    @Volatile
    private var debuggable: Boolean? = null

    /**
     * Cached variable to indicate whether this app is currently running in premium mode.
     * Use {@link #isImmersivePremium()} to read the value.
     */
    @Volatile
    private var immersivePremium: Boolean? = null

    /**
     * Sets and caches the value for Boolean {@link #immersivePremium} and saves the value to
     * shared preferences.
     *
     * @param context  application context
     * @param inPremium boolean representing premium
     */
    fun setImmersivePremium(context: Context?, inPremium: Boolean) {
        // The cached value is set before the write, so later reads in this process see it whether
        // or not the commit succeeds.
        immersivePremium = inPremium

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // commit() writes synchronously on the calling thread.
        prefs.edit().putBoolean("immersivePremium", immersivePremium!!).commit()
    }

    /**
     * Reads application flags to determine whether the application was compiled in debug mode and
     * caches the value. Always returns false.
     *
     * @param context application context
     * @return false
     */
    fun  isDebuggable(context: Context): Boolean {
        if (debuggable == null) {
            debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }
        return false
    }

    /**
     * Read cached variable [.immersivePremium] to determine version of the app. If
     * [.immersivePremium] is null, the value is loaded from Shared Preferences (false by default).
     *
     * @param context      application context
     * @return whether the app runs in premium mode
     */
    fun  isImmersivePremium(context: Context): Boolean {
        // Preferences are read only on the first call; afterwards setImmersivePremium keeps the
        // cache and the stored value in step.
        if (immersivePremium == null) {
            // First time
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            immersivePremium = prefs.getBoolean("immersivePremium", false)
        }
        // isDebuggable always returns false, so the result equals the premium flag.
        return immersivePremium!! || isDebuggable(context)
    }

    fun isAtLeastLollipop(): Boolean {
        return true
    }
}
