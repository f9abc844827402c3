/*
 * Plays a YouTube video named by the launching intent. After the player view is initialized, a
 * fresh player gets a state listener and cues the video from the VIDEO_ID extra. The listener then
 * calls play once loading finishes and seeks to the SEEK_TO offset when playback starts. Touch
 * events are reported to DetectTouchUtils before normal dispatch, and the close button finishes
 * with a fade.
 */
package com.dalsanix.imm.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.dalsanix.imm.R
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class YoutubeActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtube_activity)

        val youTubeView = findViewById<YouTubePlayerView>(R.id.youtube_view)
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this)

        findViewById<View>(R.id.on_close_youtube).setOnClickListener { onClose() }


    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean
    ) {

        // A restored player keeps its earlier state, so the listener and cue are set only on a
        // fresh start.
        if (!wasRestored) {
            player.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
                override fun onLoading() {}
                override fun onLoaded(videoId: String) {
                    // An empty video id is not played.
                    if (!TextUtils.isEmpty(videoId)) player.play()
                }

                override fun onAdStarted() {}
                override fun onVideoStarted() {
                    val intent = intent
                    if (intent != null && intent.hasExtra("SEEK_TO")) {
                        // The long extra is narrowed to Int because seekToMillis takes an int
                        // value; the default 0 is never used, since hasExtra was checked first.
                        val start = intent.getLongExtra("SEEK_TO", 0).toInt()
                        player.seekToMillis(start)
                    }
                }

                override fun onVideoEnded() {}
                override fun onError(errorReason: YouTubePlayer.ErrorReason) {}
            })

            val intent = intent
            if (intent != null) {
                if (intent.hasExtra("VIDEO_ID")) {
                    // cueVideo loads the video without starting it; playback starts in onLoaded
                    // above.
                    player.cueVideo(intent.getStringExtra("VIDEO_ID"))
                }
            }
        }
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        youTubeInitializationResult: YouTubeInitializationResult
    ) {
    }

    private fun onClose() {
        finish()
        // The fade animations take effect because they are set right after finish().
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // The event is still passed to super, so normal touch handling is unchanged.
        DetectTouchUtils.activityOnTouch("com.google.android.youtube.player", me)
        return super.dispatchTouchEvent(me)
    }


}
