// Stand-in for android-youtube-player v10 (not served here): an empty frame whose player is ready at once.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

public class YouTubePlayerView extends FrameLayout {
    private final YouTubePlayer youTubePlayer = new YouTubePlayer();
    private final PlayerUiController playerUiController = new PlayerUiController();
    private boolean released;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerUiController getPlayerUiController() {
        return playerUiController;
    }

    /** Frees the player, as the library's release does. */
    public void release() {
        released = true;
    }

    /** Whether release was called. */
    public boolean isReleased() {
        return released;
    }

    /** The player is always ready, so the callback is answered right away. */
    public void getYouTubePlayerWhenReady(YouTubePlayerCallback callback) {
        callback.onYouTubePlayer(youTubePlayer);
    }
}
