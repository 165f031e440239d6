/*
 * Connects VideoViewerActivity to its layout. The constructor looks up six views by id and stores
 * them in the activity's annotated fields. It then finds seven more views and gives each one a
 * click listener that calls the matching click method on the activity. ButterKnife.bind(this) in
 * onCreate creates this binding against the activity's window. The clickable views are kept in
 * fields so unbind can detach their listeners and clear the activity's view fields, after which
 * the binding cannot be used again.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jalrozo.todaynail.R;

public class VideoViewerActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding that has already been
     * released.
     */
    private VideoViewerActivity target;

    /**
     * Held only so unbind can remove the listener set on this view; the six fields below serve the
     * same role for the other buttons.
     */
    private View view7f0a00b9;

    private View view7f0a022f;

    private View view7f0a022d;

    private View view7f0a01eb;

    private View view7f0a0129;

    private View view7f0a012b;

    private View view7f0a0244;

    public VideoViewerActivity_ViewBinding(VideoViewerActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // content are found.
        this(target, target.getWindow().getDecorView());
    }

    public VideoViewerActivity_ViewBinding(final VideoViewerActivity target, View source) {
        this.target = target;

        // Reused for each clickable view in turn; each value is copied to its own field before the
        // next lookup overwrites it.
        View view;
        // Each required lookup throws if the id is not in the layout or the view has the wrong
        // type, and the quoted text names the field in that error.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", PlayerView.class);
        target.videoController = Utils.findRequiredViewAsType(source, R.id.video_controller, "field 'videoController'", LinearLayout.class);
        target.currentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'currentTime'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
        target.playPauseImage = Utils.findRequiredViewAsType(source, R.id.play_pause_image, "field 'playPauseImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.controller_toggle, "method 'clickControllerToggle'");
        view7f0a00b9 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The anonymous listener holds a reference to the activity, which is why unbind
                // removes it.
                target.clickControllerToggle();
            }
        });
        view = Utils.findRequiredView(source, R.id.rewind5, "method 'clickRewind5Sec'");
        view7f0a022f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickRewind5Sec();
            }
        });
        view = Utils.findRequiredView(source, R.id.rewind1, "method 'clickRewind1Sec'");
        view7f0a022d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickRewind1Sec();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_pause, "method 'clickPlayAndPause'");
        view7f0a01eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickPlayAndPause();
            }
        });
        view = Utils.findRequiredView(source, R.id.forward1, "method 'clickForward1Sec'");
        view7f0a0129 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickForward1Sec();
            }
        });
        view = Utils.findRequiredView(source, R.id.forward5, "method 'clickForward5Sec'");
        view7f0a012b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickForward5Sec();
            }
        });
        view = Utils.findRequiredView(source, R.id.screen_rotation, "method 'clickScreenRotation'");
        view7f0a0244 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickScreenRotation();
            }
        });
    }

    @Override
    public void unbind() {
        VideoViewerActivity target = this.target;
        // A second call to unbind throws instead of working on already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
        target.videoController = null;
        target.currentTime = null;
        target.seekBar = null;
        target.duration = null;
        target.playPauseImage = null;

        // Removing each listener releases that listener's reference to the activity; each field is
        // nulled only after its listener is removed.
        view7f0a00b9.setOnClickListener(null);
        view7f0a00b9 = null;
        view7f0a022f.setOnClickListener(null);
        view7f0a022f = null;
        view7f0a022d.setOnClickListener(null);
        view7f0a022d = null;
        view7f0a01eb.setOnClickListener(null);
        view7f0a01eb = null;
        view7f0a0129.setOnClickListener(null);
        view7f0a0129 = null;
        view7f0a012b.setOnClickListener(null);
        view7f0a012b = null;
        view7f0a0244.setOnClickListener(null);
        view7f0a0244 = null;
    }
}
