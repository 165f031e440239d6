/*
 * Plays one video from a URL passed in the launching intent, looping it, with the layout's own
 * controller bar instead of the player view's built-in one. onCreate builds the ExoPlayer and a
 * listener that swaps the play/pause icon. It also starts a 300 ms timer whose ticks run on the UI
 * thread, refresh the time labels and seek bar, and count down showControllerTime until the
 * controller hides. Each button handler acts on the player and resets that countdown, and the seek
 * bar listener sets isSeeking so the timer leaves the bar alone during a drag. onPause and
 * onResume stop and restore playback through playOnResume, and onDestroy cancels the timer before
 * releasing the player.
 */
package com.jalrozo.todaynail.activity.design;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.common.FALogger;
import com.jalrozo.todaynail.util.Convert;

import java.util.Timer;
import java.util.TimerTask;

public class VideoViewerActivity extends AppCompatActivity {

    @BindView(R.id.video_player) PlayerView videoPlayer;
    @BindView(R.id.video_controller) LinearLayout videoController;
    @BindView(R.id.current_time) TextView currentTime;
    @BindView(R.id.seek_bar) AppCompatSeekBar seekBar;
    @BindView(R.id.duration) TextView duration;
    @BindView(R.id.play_pause_image) ImageView playPauseImage;
    /**
     * Fires every 300 ms from creation until onDestroy cancels it.
     */
    private Timer videoTimer;
    private SimpleExoPlayer exoPlayer;
    /**
     * True from the moment the user touches the seek bar thumb until release; while set, timer
     * ticks stop overwriting the bar's progress, so the thumb stays under the finger.
     */
    private boolean isSeeking;
    /**
     * Countdown in milliseconds before the controller hides; each tick subtracts 300 and every
     * control click puts it back to 5000. From 5000 it is still 200 after 16 ticks and -100 after
     * the 17th, so the 18th tick hides the bar, about 5.4 s after the reset.
     */
    private int showControllerTime = 5000;
    private String videoUrl;
    /**
     * Records whether playback was on when the activity last paused, so onResume restarts only
     * what onPause stopped.
     */
    private boolean playOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        ButterKnife.bind(this);

        // The launching intent must carry the video address under the extra key "videoUrl".
        videoUrl = getIntent().getStringExtra("videoUrl");
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "palette"));
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(videoUrl));
        exoPlayer = new SimpleExoPlayer.Builder(this).build();
        videoPlayer.setPlayer(exoPlayer);
        // Built-in controls are off; the layout's controller bar and the click handlers below take
        // their place.
        videoPlayer.setUseController(false);
        exoPlayer.setPlayWhenReady(true);
        // Loops the single video, so reaching the end goes back to the start instead of stopping.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Runs on playWhenReady and playback state changes, including those made by onPause and
        // onResume, so the icon follows the player and not only the button.
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady) {
                    playPauseImage.setImageResource(R.drawable.icon_video_play);
                } else {
                    playPauseImage.setImageResource(R.drawable.icon_video_pause);
                }
            }
        });
        // Starts loading; since playWhenReady is already true, playback begins once enough data is
        // buffered.
        exoPlayer.prepare(videoSource);

        // Every 300ms: refresh time labels and seek bar, and hide the controller once its time runs out
        videoTimer = new Timer();
        // First run after 300 ms, then every 300 ms. The work is posted with runOnUiThread because
        // views may only be touched on the main thread, which also keeps isSeeking and
        // showControllerTime on one thread.
        videoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the labels and bar while the player reports a negative position or
                        // duration, as it can before the media is prepared.
                        if (exoPlayer.getCurrentPosition() > -1 && exoPlayer.getDuration() > -1) {
                            currentTime.setText(Convert.longToTimeStr(exoPlayer.getCurrentPosition()));
                            duration.setText(Convert.longToTimeStr(exoPlayer.getDuration()));

                            if (!isSeeking) {
                                // Seek bar units are milliseconds: for a 90000 ms clip the max is
                                // 90000, and a progress of 30000 means 30 s in.
                                seekBar.setMax((int) exoPlayer.getDuration());
                                seekBar.setProgress((int) exoPlayer.getCurrentPosition());
                            }
                        }
                        if (showControllerTime <= 0) {
                            videoController.setVisibility(View.GONE);
                        } else {
                            // Once the count is at or below zero it stops changing, so every later
                            // tick sets GONE again until a control resets it.
                            showControllerTime -= 300;
                        }
                    }
                });
            }
        }, 300, 300);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is already in milliseconds and goes straight to seekTo; clearing
                // isSeeking afterwards lets the next tick take the bar over from the new position.
                exoPlayer.seekTo(seekBar.getProgress());
                isSeeking = false;
            }
        });
    }

    @OnClick(R.id.controller_toggle)
    public void clickControllerToggle() {
        if (videoController.getVisibility() == View.GONE) {
            // Reset before showing, so the bar gets a full countdown instead of hiding on the next
            // tick.
            showControllerTime = 5000;
            videoController.setVisibility(View.VISIBLE);
        } else {
            videoController.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rewind5)
    public void clickRewind5Sec() {
        // Seeks relative to the current position: from 12000 ms this goes to 7000 ms. Resetting
        // the countdown keeps the controller up while it is in use.
        exoPlayer.seekTo(exoPlayer.getCurrentPosition() - 5000);
        showControllerTime = 5000;
    }

    @OnClick(R.id.rewind1)
    public void clickRewind1Sec() {
        exoPlayer.seekTo(exoPlayer.getCurrentPosition() - 1000);
        showControllerTime = 5000;
    }

    @OnClick(R.id.play_pause)
    public void clickPlayAndPause() {
        // Flips playWhenReady; the icon set here for each state matches the one the player
        // listener sets.
        if (exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
            playPauseImage.setImageResource(R.drawable.icon_video_pause);
        } else {
            exoPlayer.setPlayWhenReady(true);
            playPauseImage.setImageResource(R.drawable.icon_video_play);
        }
        showControllerTime = 5000;
    }

    @OnClick(R.id.forward1)
    public void clickForward1Sec() {
        exoPlayer.seekTo(exoPlayer.getCurrentPosition() + 1000);
        showControllerTime = 5000;
    }

    @OnClick(R.id.forward5)
    public void clickForward5Sec() {
        exoPlayer.seekTo(exoPlayer.getCurrentPosition() + 5000);
        showControllerTime = 5000;
    }

    @OnClick(R.id.screen_rotation)
    public void clickScreenRotation() {
        // Compares the current configuration orientation with the portrait constant; on a match it
        // requests landscape, otherwise portrait.
        if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        showControllerTime = 5000;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped first, so no further ticks are scheduled to read the player after
        // it is released.
        videoTimer.cancel();
        exoPlayer.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback stopped by onPause goes on where it was.
        if (playOnResume) {
            playOnResume = false;
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player and the timer live until onDestroy; a pause only stops playback.
        playOnResume = exoPlayer.getPlayWhenReady();
        exoPlayer.setPlayWhenReady(false);

        FALogger.Log(this, "v2_pause_videoViewer");
    }
}
