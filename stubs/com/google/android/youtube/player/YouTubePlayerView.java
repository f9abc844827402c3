// Stand-in for the YouTube Android Player API: a black view whose initialize reports success with
// a player that plays nothing. cueVideo answers onLoading and onLoaded(videoId), play answers
// onVideoStarted, and seekToMillis is taken; each call is written to the log under "YouTubePlayer".
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private static final String TAG = "YouTubePlayer";

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setMinimumHeight(Math.round(200 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new StandInPlayer(), false);
    }

    private static final class StandInPlayer implements YouTubePlayer {
        private PlayerStateChangeListener listener;
        private String videoId;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            Log.i(TAG, "cue " + videoId);
            if (listener != null) {
                listener.onLoading();
                listener.onLoaded(videoId);
            }
        }

        @Override
        public void play() {
            Log.i(TAG, "play " + videoId);
            if (listener != null) listener.onVideoStarted();
        }

        @Override
        public void seekToMillis(int millis) {
            Log.i(TAG, "seek " + millis);
        }
    }
}
