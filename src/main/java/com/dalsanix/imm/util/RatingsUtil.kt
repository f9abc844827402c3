/*
 * Runs a feedback flow built from dialogs. showRating asks whether the user enjoys the app. "Yes"
 * leads to showRatingApp and then the store page; "no" leads to showFeedback and then an email
 * chooser. Each dialog is rebuilt on every call and stored in a lateinit field so its own click
 * handlers can hide it. showRatingApi separately starts the in-app review flow. All activity
 * launches go through logAndStartActivity.
 */
package com.dalsanix.imm.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog
import com.dalsanix.imm.R
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManagerFactory
import com.safedk.android.utils.Logger

object RatingsUtil {
    private lateinit var ratingDialog: AwesomeSuccessDialog
    private lateinit var ratingAppDialog: AwesomeSuccessDialog
    private lateinit var feedbackDialog: AwesomeSuccessDialog

    /**
     * Displays a two button dialog asking whether the user enjoys this app.
     * if "yes" is selected, continues with "showRatingApp",
     * else shows the feedback dialog via "showFeedback".
     * @param ctx context
     */
    fun showRating(ctx: Context) {
        // The click handlers read this field when clicked, not when built.
        ratingDialog =
            AwesomeSuccessDialog(ctx)
                .setTitle(R.string.feedback_word)
                .setMessage(R.string.enjoy)
                .setColoredCircle(R.color.colorAccent)
                .setDialogIconAndColor(R.drawable.ic_feedback_24px, R.color.white)
                .setCancelable(true)
        ratingDialog.setPositiveButtonText(ctx.getString(R.string.yes))
            .setNegativeButtonText(ctx.getString(R.string.not_really))
            .setPositiveButtonbackgroundColor(R.color.colorAccent)
            .setPositiveButtonClick { ratingDialog.hide()
                // The first dialog is hidden before the next one opens, so only one shows at a
                // time.
                showRatingApp(
                    ctx
                )
            }
            .setNegativeButtonClick {
                ratingDialog.hide()
                // "Not really" leads to the feedback request instead of the store.
                showFeedback(ctx)
            }
        ratingDialog.show()
    }

    private fun showRatingApp(ctx: Context) {
        ratingAppDialog =
            AwesomeSuccessDialog(ctx)
                .setTitle(R.string.feedback_word)
                .setMessage(R.string.rating)
                .setColoredCircle(R.color.colorAccent)
                .setDialogIconAndColor(R.drawable.ic_feedback_24px, R.color.white)
                .setCancelable(true)
        ratingAppDialog.setPositiveButtonText(ctx.getString(R.string.ok_sure))
            .setNegativeButtonText(ctx.getString(R.string.no_thanks))
            .setPositiveButtonbackgroundColor(R.color.colorAccent)
            .setPositiveButtonClick { ratingAppDialog.hide()
                openStoreForRating(
                    ctx
                )
            }
            .setNegativeButtonClick { ratingAppDialog.hide() }
        ratingAppDialog.show()
    }

    private fun showFeedback(ctx: Context) {
        feedbackDialog =
            AwesomeSuccessDialog(ctx)
                .setTitle(R.string.feedback_word)
                .setMessage(R.string.feedback)
                .setColoredCircle(R.color.colorAccent)
                .setDialogIconAndColor(R.drawable.ic_feedback_24px, R.color.white)
                .setCancelable(true)
        feedbackDialog.setPositiveButtonText(ctx.getString(R.string.ok_sure))
            .setNegativeButtonText(ctx.getString(R.string.no_thanks))
            .setPositiveButtonbackgroundColor(R.color.colorAccent)
            .setPositiveButtonClick { feedbackDialog.hide()
                sendEmail(
                    ctx
                )
            }
            .setNegativeButtonClick { feedbackDialog.hide() }
        feedbackDialog.show()
    }

    private fun sendEmail(ctx: Context) {
        val intent = Intent(Intent.ACTION_SEND)
        // The "message/rfc822" type limits the chooser to apps that handle email messages.
        intent.type = "message/rfc822"
        // EXTRA_EMAIL takes an array of recipient strings.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.feedback_subject))
        intent.putExtra(Intent.EXTRA_TEXT, ctx.getString(R.string.feedback_message))
        try {
            // If no activity handles the chooser, the ActivityNotFoundException becomes a short
            // toast.
            logAndStartActivity(ctx, Intent.createChooser(intent, ctx.resources.getString(R.string.send_email)))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(ctx, R.string.no_email_clients, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openStoreForRating(ctx: Context) {
        // The market scheme opens the store app; when no app handles it, the web store URL is
        // tried instead.
        val uri = Uri.parse("market://details?id=" + ctx.getPackageName())
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store page out of the back stack once it is left, and NEW_DOCUMENT
        // with MULTIPLE_TASK opens it in its own task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            logAndStartActivity(ctx, goToMarket)
        } catch (e: ActivityNotFoundException) {
            logAndStartActivity(
                ctx,
                Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ctx.packageName))
            )
        }
    }
    fun showRatingApi(activity: Activity?) {
        // Throws if activity is null.
        val manager = ReviewManagerFactory.create(activity!!)
        val request = manager.requestReviewFlow()
        // The request runs asynchronously; a failed task is silently ignored.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo =
                    task.result
                // The flow is launched only when a ReviewInfo was returned.
                val flow: Task<*>? = reviewInfo?.let { manager.launchReviewFlow(activity, it) }
                flow?.addOnCompleteListener {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                }
            }
        }
    }

    /**
     * Lets Java callers call this directly on RatingsUtil.
     */
    @JvmStatic
    fun logAndStartActivity(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        // The log line is written even when intent is null; in that case nothing is started.
        if (intent == null) {
            return
        }
        // ActivityNotFoundException is passed on to the caller, which sendEmail and
        // openStoreForRating catch.
        context.startActivity(intent)
    }
}
