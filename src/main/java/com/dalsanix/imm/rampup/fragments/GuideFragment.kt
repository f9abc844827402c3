/*
 * Shows a guide screen that streams an instructional video into a VideoView as soon as the view is
 * created. Tapping the web guide view opens a second video through YoutubeUtils. The fragment also
 * handles YouTube player initialization callbacks: a fresh player gets a fixed video cued and
 * starts it once it has loaded. The two text view fields are only looked up here.
 */
package com.dalsanix.imm.rampup.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView

import androidx.fragment.app.Fragment

import com.dalsanix.imm.R
import com.dalsanix.imm.util.YoutubeUtils
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

class GuideFragment : Fragment(R.layout.ramp_guide_layout), YouTubePlayer.OnInitializedListener {
    private var textContent:TextView? = null
    private var textTitle:TextView? = null

    private fun registerVideoView(view : View){
        val videoView = view.findViewById<VideoView>(R.id.animation_view)
        val url = "https://drive.google.com/uc?export=download&id=1ezjX30jxMNbZtjncJrg1Gkw7yMvcDTRl"
        videoView.setVideoURI(Uri.parse(url))
        videoView.requestFocus()

        // Playback starts as soon as the stream is prepared. The controller is attached later,
        // from the size-change callback, and each size change builds and attaches a new
        // controller.
        videoView.setOnPreparedListener { mp ->
            // attach the media controller once the video has a size
            mp.setOnVideoSizeChangedListener { _, _, _ ->
                val mediaController = MediaController(context)
                mediaController.setMediaPlayer(videoView)
                mediaController.setAnchorView(videoView)
                videoView.setMediaController(mediaController)
            }
            videoView.start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textContent = view.findViewById(R.id.text_content)
        textTitle = view.findViewById(R.id.text_title)
        registerVideoView(view)
        view.findViewById<View>(R.id.web_guide).setOnClickListener {
            // requireActivity throws if the fragment is no longer attached to an activity when the
            // click arrives.
            YoutubeUtils.watchYoutubeVideo(requireActivity(), "gNj7DpwdmGE", false)
        }
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean
    ) {
        // A restored player is neither cued again nor given a listener.
        if (!wasRestored) {
            // Cueing loads the video without playing it, so the play() call in onLoaded is what
            // starts playback; the other callbacks do nothing.
            youTubePlayer.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
                override fun onLoading() {

                }
                override fun onLoaded(videoId: String) {
                    youTubePlayer.play()
                }
                override fun onAdStarted() {

                }
                override fun onVideoStarted() {

                }
                override fun onVideoEnded() {

                }
                override fun onError(errorReason: YouTubePlayer.ErrorReason) {

                }

            })
            youTubePlayer.cueVideo("d3MHgX1R5AI")

        }
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult
    ) {

    }
}
