/*
 * Drives the rating dialogs, the in-app review request and the YouTube helpers through
 * MainActivity and YoutubeActivity under Robolectric. Dialog buttons are found by their text in
 * the latest dialog and clicked, and the main looper is idled after each click. Where possible
 * each scenario runs twice. The first run has activity checks off, so a started intent is only
 * recorded. The second turns on checkActivities(true), under which an intent that no registered
 * activity takes cannot start, so the fallback path runs.
 */
package com.dalsanix.imm.util

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.activity.MainActivity
import com.dalsanix.imm.activity.YoutubeActivity
import net.grandcentrix.tray.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

class RatingAndVideoTest : AppTest() {
    private fun press(text: String) {
        buttons(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).first { it.text == text }.performClick()
        idle()
    }

    private fun mainAfterThreeDays(): MainActivity {
        // Putting key_days four days in the past passes the three-day check, so setup shows the
        // rating dialog.
        AppPreferences(app).put("key_days", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    private fun handle(action: String, scheme: String) {
        // Registers a fake activity for the action and scheme in the default category, so such
        // intents resolve once activity checks are on.
        val component = ComponentName("com.example.handler", "Handler$scheme")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(action).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
        })
    }

    @Test
    fun enjoyingLeadsToTheStoreOrTheBrowser() {
        val main = mainAfterThreeDays()
        press(app.getString(R.string.yes))
        press(app.getString(R.string.ok_sure))
        // With checks off, the market link is started as is.
        assertEquals(Uri.parse("market://details?id=com.dalsanix.imm"), shadowOf(main).nextStartedActivity.data)

        // Now only http resolves, so the market link is expected to give way to a play.google.com
        // web link.
        shadowOf(app).checkActivities(true)
        handle(Intent.ACTION_VIEW, "http")
        RatingsUtil.showRating(main)
        press(app.getString(R.string.yes))
        press(app.getString(R.string.ok_sure))
        assertEquals("play.google.com", shadowOf(main).nextStartedActivity.data!!.host)
    }

    @Test
    fun notEnjoyingLeadsToAFeedbackMailOrAToast() {
        val main = mainAfterThreeDays()
        press(app.getString(R.string.not_really))
        press(app.getString(R.string.ok_sure))
        // Feedback is expected as a chooser that wraps a message/rfc822 mail intent.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("message/rfc822", mail.type)

        // With checks on and no mail handler registered, a toast is expected instead.
        shadowOf(app).checkActivities(true)
        RatingsUtil.showRating(main)
        press(app.getString(R.string.not_really))
        press(app.getString(R.string.ok_sure))
        assertEquals(app.getString(R.string.no_email_clients), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noRatingBeforeThreeDays() {
        // No key_days entry is set here, so no dialog is expected.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun inAppReviewRequestGoesThroughThePlayReviewPackage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Passes if the request and the idle after it finish without throwing; nothing is
        // asserted.
        RatingsUtil.showRatingApi(main)
        idle()
    }

    @Test
    fun youtubeActivityCuesPlaysAndSeeks() {
        val intent = Intent(app, YoutubeActivity::class.java).putExtra("VIDEO_ID", "HA6wDFrVz9I").putExtra("SEEK_TO", 144000L)
        val video = Robolectric.buildActivity(YoutubeActivity::class.java, intent).setup().get()
        // Expects the player to log, under tag YouTubePlayer, a cue, a play and a seek carrying
        // the intent's id and SEEK_TO value, in that order.
        val log = ShadowLog.getLogsForTag("YouTubePlayer").map { it.msg }
        assertEquals(listOf("cue HA6wDFrVz9I", "play HA6wDFrVz9I", "seek 144000"), log)
        video.findViewById<View>(R.id.on_close_youtube).performClick()
        assertTrue(video.isFinishing)
    }

    @Test
    fun withoutTheYoutubeAppTheVideoOpensInTheBrowserWhenNothingTakesVndYoutube() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With checks on and only an http handler, the browser's watch URL for the id is expected.
        shadowOf(app).checkActivities(true)
        handle(Intent.ACTION_VIEW, "http")
        YoutubeUtils.watchYoutubeVideo(host, "gNj7DpwdmGE", true)
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=gNj7DpwdmGE"), shadowOf(host).nextStartedActivity.data)
    }
}
