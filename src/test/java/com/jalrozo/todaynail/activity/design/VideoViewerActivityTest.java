/*
 * Robolectric tests for the video viewer, which plays a seeded mp4 from the test server through
 * ExoPlayer. open() builds the activity through an ActivityController kept in a field, so close()
 * can take it through pause, stop and destroy after each test, and it reads the private exoPlayer
 * field by reflection to check playback state. Controls are pressed through click(), which settles
 * the main looper first so earlier posted work runs before the next tap.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoViewerActivityTest extends AppTest {
    private ActivityController<VideoViewerActivity> controller;
    private VideoViewerActivity activity;

    private SimpleExoPlayer open() {
        // Built rather than started so the test keeps the controller and can move the activity
        // through its lifecycle.
        controller = Robolectric.buildActivity(VideoViewerActivity.class, new Intent(context(), VideoViewerActivity.class)
                .putExtra("videoUrl", server.url() + "/files/seed-v1.mp4"));
        activity = controller.setup().get();
        return ReflectionHelpers.getField(activity, "exoPlayer");
    }

    @After
    public void close() {
        // Stops the player and its 300 ms timer before the next test.
        controller.pause().stop().destroy();
    }

    private void click(int id) {
        settle();
        activity.findViewById(id).performClick();
    }

    /** The video plays looped; play/pause flips the player and its icon; the seek buttons and bar move it; rotation. */
    @Test
    public void playsPausesSeeksAndRotates() {
        SimpleExoPlayer player = open();
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertEquals(player, activity.videoPlayer.getPlayer());
        click(R.id.play_pause);
        assertFalse(player.getPlayWhenReady());
        assertEquals(R.drawable.icon_video_pause, shadowOf(activity.playPauseImage.getDrawable()).getCreatedFromResId());
        click(R.id.play_pause);
        assertTrue(player.getPlayWhenReady());
        assertEquals(R.drawable.icon_video_play, shadowOf(activity.playPauseImage.getDrawable()).getCreatedFromResId());

        // Each seek is relative to the current position, starting from 0: +5000, +1000, -1000,
        // +5000, -5000, which gives the positions paired by index.
        int[] ids = {R.id.forward5, R.id.forward1, R.id.rewind1, R.id.forward5, R.id.rewind5};
        long[] positions = {5000, 6000, 5000, 10000, 5000};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(positions[i], player.getCurrentPosition());
        }
        // The seek bar's listener comes from its private field; start, setProgress and stop called
        // by hand stand in for a drag, and progress 40 lands at position 40.
        SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(activity.seekBar, "mOnSeekBarChangeListener");
        listener.onStartTrackingTouch(activity.seekBar);
        activity.seekBar.setProgress(40);
        listener.onStopTrackingTouch(activity.seekBar);
        assertEquals(40, player.getCurrentPosition());

        click(R.id.screen_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The test sets a landscape configuration itself before the second tap, which then asks
        // for portrait.
        RuntimeEnvironment.setQualifiers("+land");
        click(R.id.screen_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /** Leaving the screen stops playback; back on it, the same player plays on and the controller still hides itself. */
    @Test
    public void playbackAndControllerGoOnAfterLeavingAndComingBack() {
        SimpleExoPlayer player = open();
        // Runs a full leave-and-return cycle on the same activity instance; the player captured
        // before it must still be the one playing.
        controller.pause().stop().restart().resume();
        assertTrue(player.getPlayWhenReady());
        click(R.id.forward5);
        assertEquals(5000, player.getCurrentPosition());
        // The auto-hide timer must still run after the return.
        waitFor(() -> activity.videoController.getVisibility() == View.GONE);
    }

    /** The controller toggles on a tap and hides itself about five seconds after the last press. */
    @Test
    public void controllerTogglesAndHidesItself() {
        open();
        assertEquals(View.VISIBLE, activity.videoController.getVisibility());
        click(R.id.controller_toggle);
        assertEquals(View.GONE, activity.videoController.getVisibility());
        click(R.id.controller_toggle);
        assertEquals(View.VISIBLE, activity.videoController.getVisibility());
        // Timed from the moment the controller is shown again; the hide must take more than four
        // seconds.
        long shown = System.currentTimeMillis();
        waitFor(() -> activity.videoController.getVisibility() == View.GONE);
        assertTrue(System.currentTimeMillis() - shown > 4000);
    }
}
