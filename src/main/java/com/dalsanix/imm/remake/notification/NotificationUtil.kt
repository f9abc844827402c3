/*
 * Builds the ongoing notification for the foreground immersive service, creates its channel, and
 * clears the app's notifications. getNotification first makes sure the channel exists. It then
 * fills a custom RemoteViews whose buttons send broadcasts carrying an id string under
 * ForegroundImmersiveService.TAG. It adds service PendingIntents for the exit, donate, keyboard
 * and delete actions, and an activity task stack for a tap. The layout and colour depend on night
 * mode and on TrayUtils' purchase and colour settings. The shared requestCode counter advances on
 * every button intent.
 */
package com.dalsanix.imm.remake.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dalsanix.imm.R
import com.dalsanix.imm.activity.MainActivity
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.TrayUtils

object NotificationUtil {
    private const val NOTIFICATION_ID = 154
    private const val CHANNEL_ID = "fullscreen_channel"
    /**
     * Never reset, so each button broadcast gets a fresh request code. For example, a first call
     * without the purchase uses 12350 to 12355, and the next call starts at 12356.
     */
    private var requestCode = 12350

    /**
     * Wraps an implicit broadcast whose action and extra key are both the service TAG, with
     * idExtra as the value. RemoteReceiver reads that extra to pick the service event.
     */
    private fun getPendingIntent(ctx: Context, idExtra: String) : PendingIntent {
        val intent = Intent()
        intent.action = ForegroundImmersiveService.TAG
        intent.putExtra(ForegroundImmersiveService.TAG, idExtra)
        val pendingIntent = PendingIntent.getBroadcast(
            ctx, requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Advancing after use gives the next button a different code. Without it,
        // FLAG_UPDATE_CURRENT would reuse one PendingIntent, and every button would carry the last
        // idExtra.
        requestCode++
        return pendingIntent
    }

    fun getNotification(ctx: Context) : Notification {
        // On API 26 and later a notification is only shown through an existing channel, so the
        // channel is created before building.
        createNotificationChannel(ctx)

        // Stop intent
        val intent = Intent(ctx, ForegroundImmersiveService::class.java)
        // This extra is the Int 154, not one of the string ids the buttons send.
        intent.putExtra(ForegroundImmersiveService.TAG, NOTIFICATION_ID)
        val stopPendingIntent = PendingIntent.getService(
            ctx, NOTIFICATION_ID, intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Tap intent
        val resultIntent = Intent(ctx, MainActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(ctx)
        stackBuilder.addNextIntentWithParentStack(resultIntent)
        resultIntent.putExtra("start_from_service", true)
        val tapNotificationPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_IMMUTABLE
                or PendingIntent.FLAG_UPDATE_CURRENT)

        // Notification content
        val contentView: RemoteViews
        // Picks one of four layouts: dark or light, each in a pro variant when TrayUtils reports
        // the purchase.
        if (isDarkTheme(ctx)) {
            if (TrayUtils.isProPurchased()) {
                contentView = RemoteViews(ctx.packageName, R.layout.notification_small_ultra_dark_pro)
            } else {
                contentView = RemoteViews(ctx.packageName, R.layout.notification_small_ultra_dark)
            }
        } else {
            if (TrayUtils.isProPurchased()) {
                contentView = RemoteViews(ctx.packageName,R.layout.notification_small_ultra_pro)
            } else {
                contentView = RemoteViews(ctx.packageName, R.layout.notification_small_ultra)
            }
        }

        contentView.setOnClickPendingIntent(R.id.id_none, getPendingIntent(ctx, "ID_NONE_NOTIFICATION"))
        contentView.setOnClickPendingIntent(R.id.id_nav, getPendingIntent(ctx, "ID_NAV_NOTIFICATION"))
        contentView.setOnClickPendingIntent(R.id.id_full, getPendingIntent(ctx, "ID_FULL_NOTIFICATION"))
        contentView.setOnClickPendingIntent(R.id.id_top, getPendingIntent(ctx, "ID_NOTIFICATION_NOTIFICATION"))
        contentView.setOnClickPendingIntent(R.id.not_keyboard, getPendingIntent(ctx, "ID_NOT_KEYBOARD"))
        // Only the non-pro layouts are expected to hold not_donate. Any exception while wiring it
        // is swallowed, so the rest of the notification still builds.
        if (!TrayUtils.isProPurchased()) {
            try {
                contentView.setOnClickPendingIntent(R.id.not_donate,
                    getPendingIntent(ctx, "ID_NOT_DONATE"))
            } catch (_: Exception) {}
        }

        // Used by setSound for versions without channels. From API 26 on, the channel's own sound
        // applies.
        val soundUri = Uri.parse("android.resource://" + ctx.packageName + "/" + R.raw.notification_sound)

        // Exit action
        val actionExitIntent = Intent(ctx, ForegroundImmersiveService::class.java)
        actionExitIntent.putExtra("EXIT", true)
        // The exit, donate and keyboard intents target the same service and differ only in extras.
        // Extras do not tell PendingIntents apart, so the distinct request codes 0, 1 and 2 keep
        // them separate.
        val exitPendingIntent = PendingIntent.getService(
                ctx, 0, actionExitIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Donate action
        val actionDonateIntent = Intent(ctx, ForegroundImmersiveService::class.java)
        actionDonateIntent.putExtra("DONATE", true)
        val donatePendingIntent = PendingIntent.getService(
            ctx, 1, actionDonateIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Keyboard action
        val actionRefreshKeyboard = Intent(ctx, ForegroundImmersiveService::class.java)
        actionRefreshKeyboard.putExtra("KEYBOARD", true)
        val keyboardPendingIntent = PendingIntent.getService(
            ctx, 2, actionRefreshKeyboard,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_ic_immersive_launcher)
            .addAction(R.drawable.baseline_keyboard_black_24,
                ctx.getString(R.string.keyboard), keyboardPendingIntent)
            .addAction(R.drawable.baseline_monetization_on_black_24,
                ctx.getString(R.string.support_us), donatePendingIntent)
            .addAction(R.drawable.baseline_cancel_black_24,
                ctx.getString(R.string.exit), exitPendingIntent)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(contentView)
            .setChannelId(CHANNEL_ID)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setSound(soundUri)
            .setShowWhen(false)
            .setAutoCancel(false)
            .setOngoing(true)
            .setColorized(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setColor(getColorNotification(ctx))
            .setContentIntent(tapNotificationPendingIntent)
            .setWhen(System.currentTimeMillis())
            .setDeleteIntent(stopPendingIntent)
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)

        val notification = builder.build()
        Log.d(ForegroundImmersiveService.TAG, "Create notification done")

        return notification
    }

    /**
     * A custom colour from TrayUtils wins when enabled. Otherwise the colour is colorPrimaryDark
     * in night mode and white in light mode.
     */
    private fun getColorNotification(ctx: Context) : Int {
        return if (TrayUtils.isNotificationColor()) {
            TrayUtils.getNotificationColor()
        } else {
            if (isDarkTheme(ctx)) {
                ContextCompat.getColor(ctx, R.color.colorPrimaryDark)
            } else {
                ContextCompat.getColor(ctx, R.color.white)
            }
        }
    }

    /**
     * Masks uiMode down to its night bits. Any exception while reading the configuration counts as
     * light mode.
     */
    private fun isDarkTheme(ctx: Context): Boolean {
        try {
            if ((ctx.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                return true
            }
        } catch (_: Exception) {

        }
        return false
    }

    fun clear(ctx: Context) {
        Log.d(ForegroundImmersiveService.TAG, "Clear notification")
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels every notification this app has posted, not only NOTIFICATION_ID.
        notificationManager.cancelAll()
    }

    fun createNotificationChannel(ctx: Context) {
        Log.d(ForegroundImmersiveService.TAG, "Create notification channel")
        // Notification channels exist only from API 26, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Fullscreen Immersive"
            val descriptionText = "Notification for running the foreground service"
            val importance = NotificationManager.IMPORTANCE_LOW
            // Re-creating a channel with an existing id only updates its name and description. The
            // sound and importance set below take effect only the first time the channel is
            // created.
            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
            mChannel.description = descriptionText
            val soundUri = Uri.parse("android.resource://" + ctx.packageName + "/" + R.raw.notification_sound)
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            mChannel.setSound(soundUri, audioAttributes)
            mChannel.enableVibration(false)
            mChannel.enableLights(false)
            val notificationManager = ctx.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(mChannel)
        }
    }
}
