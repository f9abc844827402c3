/*
 * Polls for the foreground app on a background thread about every 1.1 s and tells a listener each
 * time it changes, along with that app's immersive state from TrayUtils. startListener starts the
 * polling thread, which calls checkActivity; checkActivity calls getActiveApp and compares the
 * result with latestActiveApp, the volatile state that all threads share. Usage stats are used on
 * Lollipop and up, and running tasks below that. pauseListener, resumeListener and stopListener
 * control the thread through volatile flags and interrupts. startListener always stops any earlier
 * thread first.
 */
package com.dalsanix.imm.util

import android.app.ActivityManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.text.TextUtils
import android.util.Log
import java.util.TreeMap
import java.util.concurrent.TimeUnit

object AppsManager {
    @Volatile
    var latestActiveApp = "noapp"
        /**
         * Only checkActivity and triggerLatestPackage write this value.
         */
        private set
    @Volatile
    private var checkingThread: Thread? = null
    @Volatile
    private var runThread = false
    @Volatile
    private var pauseThread = false
    private const val TAG = "AppsManager"
    /**
     * Returned in place of the system UI package so the recents screen has its own key, which
     * getAppSettings maps to NONE.
     */
    private const val RECENT_APPS = "com.android.systemui.recent.RecentsActivity"
    /**
     * We use `UsageStatsManager` from API 21 and up and `ActivityManager#getRunningTasks` on API 20 and below.
     *
     * @param ctx context
     * @return package name of the foreground app, or null if it can't be determined.
     */
    private fun getActiveApp(ctx: Context): String? {
        var app: String
        if (VersionUtil.isAtLeastLollipop()) {
            try {
                val usageStatsManager = ctx.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                val time = System.currentTimeMillis()
                // Queries a window of the last 10 s ending now. For example, time = 100000 gives
                // 90000..100000.
                val stats = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_DAILY,
                    time - TimeUnit.SECONDS.toMillis(10),
                    time
                )
                var value: String? = latestActiveApp
                // An empty result returns the previous app, so checkActivity sees no change.
                if (stats != null && stats.size == 0) {
                    return latestActiveApp
                }
                if (stats != null) {
                    // The TreeMap sorts entries by lastTimeUsed, so lastKey is the most recent
                    // one. For a@500 and b@900 the result is b. For equal timestamps, the entry
                    // iterated last wins.
                    val runningTask = TreeMap<Long, UsageStats>()
                    for (usageStats in stats) {
                        Log.d(
                            "Executed app", "usage stats executed : " + usageStats.packageName
                                    + "\t\t ID: "
                        )
                        runningTask[usageStats.lastTimeUsed] = usageStats
                    }
                    if (!runningTask.isEmpty()) {
                        value = runningTask[runningTask.lastKey()]!!.packageName
                        // An empty package name falls back to the previous app.
                        if (TextUtils.isEmpty(value)) value = latestActiveApp
                    }
                }
                app = value.orEmpty()
                // These values become null, so checkActivity keeps the app it already reported.
                when (app) {
                    "android", "noapp", "com.google.android.partenersetup" -> {
                        return null
                    }
                }
                if (app == "com.android.systemui") {
                    return RECENT_APPS
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        } else {
            try {
                // Used below Lollipop.
                val info = getActiveAppInfo(ctx) ?: return null
                app = info.className
                // Recents is recognised here by its activity class name; any other app is reported
                // by its package name.
                if (app == "com.android.systemui.recent.RecentsActivity") {
                    return RECENT_APPS
                } else {
                    app = info.packageName
                }
            } catch (e: Error) {
                return null
            }
        }
        return app
    }

    fun getActiveAppInfo(ctx: Context): ComponentName? {
        try {
            val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Returns the base activity of the first task in the list. An empty list or any
            // exception gives null.
            val tasks = am.getRunningTasks(3)
            for (task in tasks) {
                return task.baseActivity
            }
        } catch (e: Exception) {
        }
        return null
    }

    @Synchronized
    fun startListener(listener: SettingsManagerListener, ctx: Context) {
        //Stop running "CheckingThread" to avoid duplicate running threads.
        stopListener()
        runThread = true
        pauseThread = false
        checkingThread = Thread {
            while (isCurrentListener()) {
                try {
                    // While not paused, the loop checks about every 1100 ms. If a pause is set
                    // mid-sleep, one more check still runs before the thread parks.
                    if (pauseThread) {
                        Log.d("topActivity", "paused")
                        // A paused thread sleeps until it is interrupted. After a resume it runs
                        // checkActivity at once; after stopListener it checks nothing more.
                        Thread.sleep(Long.MAX_VALUE) // Sleep until resumeListener interrupts
                    } else Thread.sleep(1100)
                } catch (e: InterruptedException) {
                }
                // The check is repeated after waking so that a stopped or replaced thread reports
                // nothing.
                if (isCurrentListener()) checkActivity(listener, ctx)
            }
        }
        // The field is assigned before start, so the identity test in isCurrentListener matches on
        // the new thread.
        checkingThread!!.start()
    }

    /**
     * True on the checking thread until stopListener, or until a newer startListener replaces it.
     */
    private fun isCurrentListener() = runThread && checkingThread === Thread.currentThread()

    @Synchronized
    fun stopListener() {
        // runThread is cleared before the interrupt, so the woken loop exits.
        runThread = false
        if (null != checkingThread && checkingThread!!.isAlive) {
            checkingThread!!.interrupt()
            // Waits at most 32 sleeps of 50 ms, about 1.6 s, and then returns even if the thread
            // is still alive.
            var i = 0
            while (checkingThread!!.isAlive) {
                try {
                    Thread.sleep(50)
                    if (i > 30) return
                    i++
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }

    @Synchronized
    fun pauseListener() {
        // Takes effect only at the thread's next loop iteration.
        pauseThread = true
    }

    @Synchronized
    fun resumeListener() {
        //Wake the paused checking thread if it is still running.
        if (null != checkingThread && checkingThread!!.isAlive) {
            // The flag is cleared before the interrupt, so the woken thread checks at once instead
            // of sleeping again.
            pauseThread = false
            checkingThread!!.interrupt()
        }
    }

    private fun checkActivity(listener: SettingsManagerListener, ctx: Context) {
        //Get Current Application
        val app = getActiveApp(ctx)
        //Check if application is changed
        Log.d(TAG, "Upfront app: $app")
        // For example, with latestActiveApp "a" and app "b", the value becomes "b" and the
        // listener gets getAppSettings("b"). A null app or an unchanged one is ignored.
        if (app != null && latestActiveApp != app) {
            latestActiveApp = app
            listener.onApplicationChanged(getAppSettings(latestActiveApp), latestActiveApp)
        }
    }

    fun getAppSettings(app: String?): TrayUtils.AppImmersiveState {
        // Recents always maps to NONE; every other value, null included, goes to
        // TrayUtils.getAppKey.
        if (app != null && app == RECENT_APPS) return TrayUtils.AppImmersiveState.NONE
        return TrayUtils.getAppKey(app)
    }

    /**
     * Resets latestActiveApp so that the next check reports the foreground app again.
     */
    fun triggerLatestPackage() {
        // A name no real package has, so the next non-null app always differs and is reported.
        latestActiveApp = "trigger_latest_app"
    }

    /**
     * Notified when the foreground app changes.
     */
    interface SettingsManagerListener {
        /**
         * Called on the polling thread, not the main thread.
         */
        fun onApplicationChanged(immersiveModeEnum: TrayUtils.AppImmersiveState, packageName: String)
    }
}
