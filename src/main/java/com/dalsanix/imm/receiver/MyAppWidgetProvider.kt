/*
 * Sets up each placed home-screen widget with four buttons. Each button sends a broadcast to
 * TokenBroadcastReceiver with its own action and an "id" extra from 1 to 4. Every widget instance
 * gets the same four intents, so the receiver cannot tell which widget was tapped.
 */
package com.dalsanix.imm.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalsanix.imm.R

class MyAppWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            var intent = Intent(context, TokenBroadcastReceiver::class.java)
            intent.putExtra("id", 1)
            intent.action = "one"
            // All four PendingIntents share request code 0 and target the same receiver, so their
            // different actions are what keep them distinct; with equal actions they would resolve
            // to a single PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing
            // match, and FLAG_IMMUTABLE stops holders from altering the intent.
            val btnIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            intent = Intent(context, TokenBroadcastReceiver::class.java)
            intent.putExtra("id", 2)
            val btnIntent2 = PendingIntent.getBroadcast(
                context,
                0,
                intent.apply { action = "two" },
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            intent = Intent(context, TokenBroadcastReceiver::class.java)
            intent.putExtra("id", 3)
            val resetAction = PendingIntent.getBroadcast(
                context,
                0,
                intent.apply { action = "reset" },
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            intent = Intent(context, TokenBroadcastReceiver::class.java)
            intent.putExtra("id", 4)
            val statusAction = PendingIntent.getBroadcast(
                context,
                0,
                intent.apply { action = "status" },
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val pendingView = RemoteViews(context.packageName, R.layout.appwidget_provider_layout)
            pendingView.setOnClickPendingIntent(R.id.nav, btnIntent)
            pendingView.setOnClickPendingIntent(R.id.both, btnIntent2)
            pendingView.setOnClickPendingIntent(R.id.reset, resetAction)
            pendingView.setOnClickPendingIntent(R.id.status, statusAction)
            // Replaces the widget's whole view with these four click bindings.
            appWidgetManager.updateAppWidget(appWidgetId, pendingView)
        }
    }
}
