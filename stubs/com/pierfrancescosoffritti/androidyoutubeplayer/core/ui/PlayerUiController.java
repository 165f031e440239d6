// Stand-in for android-youtube-player v10 (not served here): the player's controls; there are none to show or hide.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

public class PlayerUiController {

    public PlayerUiController showFullscreenButton(boolean show) {
        return this;
    }
}
