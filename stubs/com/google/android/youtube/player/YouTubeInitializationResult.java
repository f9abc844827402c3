// Stand-in for the YouTube Android Player API: the result of initialising a player.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
