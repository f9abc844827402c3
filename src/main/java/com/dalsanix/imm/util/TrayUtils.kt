/*
 * Wraps one lazily created AppPreferences store in a singleton and exposes typed getters and
 * setters for settings, purchase and tier flags, timers, and per-package immersive states. init
 * must run first. Until then, most setters do nothing and getters return their fallback defaults,
 * but took3Days dereferences the store unconditionally. Per-package states are stored under the
 * package name itself as an AppImmersiveState int. getAllStates finds them again by keeping only
 * dotted keys, and none of the fixed keys declared here contain a dot.
 */
package com.dalsanix.imm.util

import android.content.Context
import android.text.TextUtils
import java.util.concurrent.TimeUnit
import net.grandcentrix.tray.AppPreferences

object TrayUtils {

    /**
     * Stays null until init runs, which is why nearly every accessor null-checks it before use.
     */
    private var appPref: AppPreferences? = null

    /**
     * Creates the store only once, so later calls with another Context keep the first instance.
     */
    fun init(ctx: Context) {
        if (appPref == null) {
            appPref = AppPreferences(ctx)
        }
    }

    /**
     * value is what gets persisted, and getServiceType uses it as an index into values(), so each
     * value must equal its declaration position.
     */
    enum class ServiceType(val value: Int) {
        BASIC(0),
        PRO(1),
        ULTRA(2)
    }

    private const val PREF_MODE_SERVICE = "mode_service"
    private const val KEY_PRO = "pro"
    private const val KEY_IS_PRO_CHECK_ACTIVE = "pro_check_active"
    private const val KEY_I_AGREE = "i_agree"
    private const val KEY_DAYS = "key_days"
    private const val KEY_APP_FILTERING = "key_app_filtering"
    private const val KEY_SYSTEM_UI = "system_ui"
    const val KEY_SYSTEM_APP = "key_system"
    const val KEY_SYSTEM_SIGNED_APP = "key_system_signed"
    const val KEY_PRIVILEGED_APP = "key_privileged"
    private const val KEY_ANIMATION = "key_animation"
    private const val KEY_SERVICE_BOOT = "KEY_SERVICE_BOOT"
    private const val KEY_COLOR_ON = "KEY_COLOR_ON"
    private const val KEY_COLOR = "KEY_COLOR"
    private const val PREF_UNDERSTAND = "PREF_UNDERSTAND"
    const val PREF_ONE_HOUR_GRACE_ADS = "one_hour_grace_ads"
    const val PREF_EULA = "PREF_EULA"
    private const val KEY_USER_EMAIL = "user_email"

    /**
     * Returns "ID_NONE" both before init and when no mode has been stored yet.
     */
    fun getServiceMode(): String? {
        return if (appPref == null) "ID_NONE" else appPref!!.getString(PREF_MODE_SERVICE, "ID_NONE")
    }

    fun setServiceMode(mode: String?) {
        appPref?.put(PREF_MODE_SERVICE, mode)
    }

    fun setIAgreeShown() {
        appPref?.put(KEY_I_AGREE, true)
    }

    fun isAgreeShown(): Boolean {
        return appPref?.getBoolean(KEY_I_AGREE, false) ?: false
    }

    fun isProPurchased(): Boolean {
        return appPref?.getBoolean(KEY_PRO, false) ?: false
    }

    fun setProPurchased(isPurchased: Boolean) {
        appPref?.put(KEY_PRO, isPurchased)
    }

    fun getServiceType(): ServiceType {
        return appPref?.let {
            // A stored int outside 0..2 makes the array lookup throw
            // ArrayIndexOutOfBoundsException.
            val i = it.getInt(KEY_IS_PRO_CHECK_ACTIVE, ServiceType.BASIC.value)
            ServiceType.values()[i]
        } ?: ServiceType.BASIC
    }

    fun setServiceType(mode: ServiceType) {
        appPref?.put(KEY_IS_PRO_CHECK_ACTIVE, mode.value)
    }

    /**
     * The first call stamps the current time and returns false. Later calls return true once more
     * than three days have passed since the stamp, and a true result moves the stamp 28 days
     * ahead. Example: stamp at day 0, call at day 4 gives 4 > 3, so true, and the stamp becomes
     * day 32. The next true then comes only after day 35.
     */
    fun took3Days(): Boolean {
            val lastTimeTook = appPref!!.getLong(KEY_DAYS, 0L)
            if (lastTimeTook == 0L) {
                appPref!!.put(KEY_DAYS, System.currentTimeMillis())
                return false
            }
            val took3Days = TimeUnit.DAYS.toMillis(3) < (System.currentTimeMillis() - lastTimeTook)
            if (took3Days) {
                appPref!!.put(KEY_DAYS, (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(28)))
            }
            return took3Days
    }

    fun setExcludeSystemUI(exclude: Boolean) {
        appPref?.put(KEY_SYSTEM_UI, exclude)
    }

    fun isSystemUIExclude(): Boolean {
        return appPref?.getBoolean(KEY_SYSTEM_UI, false) ?: false
    }

    fun isAutomaticMode(): Boolean {
        return appPref?.getBoolean(KEY_APP_FILTERING, false) ?: false
    }

    fun setAutomaticMode(isAutomatic: Boolean) {
        appPref?.put(KEY_APP_FILTERING, isAutomatic)
    }

    fun setAppType(type: String?, isChecked: Boolean) {
        // type is the preference key itself, for example KEY_SYSTEM_APP or KEY_PRIVILEGED_APP.
        appPref?.put(type!!, isChecked)
    }

    /**
     * Unlike the other flags, a missing app-type key reads as true, while before init it reads as
     * false.
     */
    fun getAppType(type: String?) =
        if (appPref == null) false
        else appPref!!.getBoolean(type!!, true)

    /**
     * Each sub_pro suffix gets its own key, so animation flags are tracked separately per suffix.
     */
    fun setDidAnimation(sub_pro: String) {
        appPref?.put(KEY_ANIMATION + sub_pro, true)
    }

    fun didAnimation(sub_pro: String): Boolean {
        return appPref?.getBoolean(KEY_ANIMATION + sub_pro, false) ?: false
    }

    fun isStartOnBoot(): Boolean {
        return appPref?.getBoolean(KEY_SERVICE_BOOT, false) ?: false
    }

    fun setStartOnBoot(isOnBootEnabled: Boolean) {
        appPref?.put(KEY_SERVICE_BOOT, isOnBootEnabled)
    }

    fun isNotificationColor(): Boolean {
        return appPref?.getBoolean(KEY_COLOR_ON, false) ?: false
    }

    fun setNotificationColorOn(isChecked: Boolean) {
        appPref?.put(KEY_COLOR_ON, isChecked)
    }

    fun getNotificationColor(): Int {
        return appPref?.getInt(KEY_COLOR, 0) ?: 0
    }

    fun setNotificationColor(color: Int) {
        appPref?.put(KEY_COLOR, color)
    }

    fun setIUnderstand() {
        appPref?.put(PREF_UNDERSTAND, true)
    }

    fun isUnderstood(): Boolean {
        return appPref?.getBoolean(PREF_UNDERSTAND, false) ?: false
    }

    /**
     * Agreeing also stores false under KEY_SYSTEM_APP, replacing the true that getAppType would
     * otherwise return for a missing key.
     */
    fun setEulaAgreed() {
        if (appPref == null) return
        appPref?.put(PREF_EULA, true)
        appPref!!.put(KEY_SYSTEM_APP, false)
    }

    fun isEulaAgreed(): Boolean {
        return appPref?.getBoolean(PREF_EULA, false) ?: false
    }

    fun getUserEmail(): String? {
        return if (appPref == null) "" else appPref!!.getString(KEY_USER_EMAIL, "")
    }

    fun setUserEmail(email: String?) {
        appPref?.put(KEY_USER_EMAIL, email)
    }

    fun resetCurrentTimeGrace() {
        appPref?.put(PREF_ONE_HOUR_GRACE_ADS, System.currentTimeMillis())
    }

    fun getCurrentTimeGrace(): Long {
        return appPref?.getLong(PREF_ONE_HOUR_GRACE_ADS, 0L) ?: 0L
    }

    /**
     * Writes only while the stored value is still 0, so the earliest time is kept;
     * resetCurrentTimeGrace overwrites unconditionally.
     */
    fun setCurrentTimeGrace(time: Long) {
        if (appPref == null) return
        if (getCurrentTimeGrace() == 0L) {
            appPref!!.put(PREF_ONE_HOUR_GRACE_ADS, time)
        }
    }

    fun isOutOfTimeGrace(): Boolean {
        if (appPref == null) return false
        // The window is 10 minutes (600000 ms). An unset grace time of 0 makes the difference
        // huge, so this returns true.
        return (System.currentTimeMillis() - getCurrentTimeGrace()) > TimeUnit.MINUTES.toMillis(10L)
    }

    /**
     * @param appKey package name of app
     */
    fun writeAppKeyNextState(appKey: String?) {
        if (appPref == null) return
        // Stores the state after the current one, so a missing key (NONE) becomes BOTTOM and TOP
        // wraps back to NONE.
        val next = getAppKey(appKey).next().value
        appPref?.put(appKey!!, next)
    }

    /**
     * A missing key reads as NONE, and the stored int indexes values() directly.
     */
    fun getAppKey(appKey: String?) =
            if (appPref == null) AppImmersiveState.NONE
            else AppImmersiveState.values()[appPref!!.getInt(appKey!!, AppImmersiveState.NONE.value)]

    fun getAllStates(): Map<String, Int> {
        // Before init, an empty map is returned.
        val p: AppPreferences = appPref ?: return hashMapOf()
        val all = p.all
        val hash = HashMap<String, Int>()
        for (t in all) {
            val key = t.key()
            if (TextUtils.isEmpty(key)) continue
            // Dotted keys are treated as package names. Per-package state keys written via
            // writeAppKeyNextState or setAllStates are package names and so contain a dot, which
            // keeps them apart from the undotted fixed keys.
            if (key!!.contains(".") && t.value() != null) {
                hash.put(key, t.value()!!.toInt())
            }
        }
        return hash
    }

    /**
     * Writes each entry as given, overwriting existing states and leaving keys not in hash
     * untouched.
     */
    fun setAllStates(hash: HashMap<String, Int>) {
        if (appPref == null) return
        val i = hash.iterator()
        while (i.hasNext()) {
            val appKey = i.next()
            val packageName = appKey.key
            val value = appKey.value
            appPref!!.put(packageName, value)
        }
    }

    /**
     * initialise package name States
     * @param name - package name (or any other key)
     */
    fun initAppKey(name: String?) {
        if (appPref == null) return
        // Writes NONE only for a key not yet stored, so an existing state survives repeated calls.
        if (!appPref!!.contains(name)) {
            appPref!!.put(name!!, AppImmersiveState.NONE.value)
        }
    }

    /**
     * reset one key to selected state quickly
     * @param name - package name (or any other key)
     */
    fun resetAppKey(name: String?, state: AppImmersiveState) {
        if (appPref == null) return
        // Overwrites unconditionally, unlike initAppKey.
        appPref!!.put(name!!, state.value)
    }

    /**
     * value is persisted and later read back as an index into values(), so each value must equal
     * its ordinal.
     */
    enum class AppImmersiveState(val value: Int) {
        NONE(0),
        BOTTOM(1),
        BOTH(2),
        TOP(3);

        // cycles through the states, wrapping back to the first one
        fun next() = AppImmersiveState.values()[(ordinal + 1) % AppImmersiveState.values().size]
    }
}
