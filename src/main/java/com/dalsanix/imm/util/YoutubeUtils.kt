/*
 * Opens YouTube videos and store links by building ACTION_VIEW intents or explicit YoutubeActivity
 * intents, and starts every one through logAndStartActivity. The video overloads pick
 * YoutubeActivity only when window mode is requested and the YouTube app has a launch intent.
 * Otherwise they fall back to a watch URL, or to the vnd.youtube scheme and then a web URL.
 * openAppPage retries a link that fails as a Play Store details URL.
 */
package com.dalsanix.imm.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalsanix.imm.activity.YoutubeActivity
import com.safedk.android.utils.Logger

object YoutubeUtils {
    private fun watchYoutubeVideo(ctx: Context, id: String, time: String) {
        // The time string is appended as the t query parameter exactly as given, without encoding.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$id&t=$time"))
        logAndStartActivity(ctx, intent)
    }

    /**
     * Window mode needs a launchable YouTube app. SEEK_TO carries the raw Long, while the browser
     * path formats it through TimeUtils.formatMinutesSeconds.
     */
    fun watchYoutubeVideo(ctx: Context, id: String, time: Long, isWindowMode: Boolean) {
        if(isWindowMode && isAppInstalled(ctx, "com.google.android.youtube")) {
            val intent = Intent(ctx, YoutubeActivity::class.java)
            intent.putExtra("VIDEO_ID", id)
            intent.putExtra("SEEK_TO", time)
            logAndStartActivity(ctx, intent)
        } else {
            watchYoutubeVideo(ctx, id, TimeUtils.formatMinutesSeconds(time))
        }
    }

    fun watchYoutubeVideo(ctx: Context, id: String, isWindowMode: Boolean) {
        if(isWindowMode && isAppInstalled(ctx, "com.google.android.youtube")) {
            val intent = Intent(ctx, YoutubeActivity::class.java)
            intent.putExtra("VIDEO_ID", id)
            logAndStartActivity(ctx, intent)
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
            val webIntent = Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=$id"))
            // Only ActivityNotFoundException is caught, which happens when no app handles the
            // vnd.youtube scheme; the web URL is then opened instead.
            try {
                logAndStartActivity(ctx, intent)
            } catch (ex: ActivityNotFoundException) {
                logAndStartActivity(ctx, webIntent)
            }
        }
    }

    fun openAppPage(ctx: Context, link: String) {
        try {
            logAndStartActivity(ctx, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
            try {
                val id = link.split("=").toTypedArray()[1]
                logAndStartActivity(ctx, Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$id")))
            } catch (e2: Exception) {
            }
        }
    }

    /** Helper function to check whether an application (launcher) - keyed with corresponding
     * package name is already installed or not.
     *
     * @param ctx Android application context
     * @param packageName of the application to check for
     * @return true if found, false otherwise
     */
    private fun isAppInstalled(ctx: Context, packageName: String): Boolean {
        val pm = ctx.packageManager
        // A package counts as installed only if it has a launcher intent.
        return pm.getLaunchIntentForPackage(packageName) != null
    }

    /**
     * Callable from Java as a static method. A null intent is skipped silently, while exceptions
     * from startActivity reach the caller, which the fallbacks above depend on.
     */
    @JvmStatic
    fun logAndStartActivity(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent != null) {
            context.startActivity(intent)
        }
    }
}
