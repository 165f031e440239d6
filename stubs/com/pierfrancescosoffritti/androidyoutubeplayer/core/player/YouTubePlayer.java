// Stand-in for android-youtube-player v10 (not served here): a player that plays nothing and records the video it is told to load.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public class YouTubePlayer {
    private String loadedVideoId;

    public void loadVideo(String videoId, float startSeconds) {
        this.loadedVideoId = videoId;
    }

    /** The last video given to loadVideo, or null. */
    public String getLoadedVideoId() {
        return loadedVideoId;
    }
}
