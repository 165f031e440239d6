/*
 * Looks up NailFlixDetailActivity's text views, rounded profile image, product grid, YouTube
 * player view and page loader by id and stores them in the activity's fields, then routes taps on
 * the close button to clickBackButton. The constructor fills these fields and unbind empties them
 * and detaches the click listener, so the activity must not reach its views through these fields
 * once unbind has run.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.jalrozo.todaynail.R;

/**
 * Binds NailFlixDetailActivity's views and its close button. unbind() may run only once.
 */
public class NailFlixDetailActivity_ViewBinding implements Unbinder {
  private NailFlixDetailActivity target;

  private View viewCloseButton;

  /**
   * Uses the window's decor view as the root to search, so it can only run after the activity has
   * set its content view.
   */
  public NailFlixDetailActivity_ViewBinding(NailFlixDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NailFlixDetailActivity_ViewBinding(final NailFlixDetailActivity target, View source) {
    this.target = target;

    View view;
    target.labTitle = Utils.findRequiredViewAsType(source, R.id.lab_title, "field 'labTitle'", TextView.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profile'", SelectableRoundedImageView.class);
    target.youtuberName = Utils.findRequiredViewAsType(source, R.id.youtuber_name, "field 'youtuberName'", TextView.class);
    target.youtubeText = Utils.findRequiredViewAsType(source, R.id.youtube_text, "field 'youtubeText'", TextView.class);
    target.productListLayout = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productListLayout'", GridLayout.class);
    target.youtubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_player_view, "field 'youtubePlayerView'", YouTubePlayerView.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    // The close button is kept in viewCloseButton only so unbind can remove its listener later,
    // because the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'clickBackButton'");
    viewCloseButton = view;
    // DebouncingOnClickListener filters rapid repeat taps before it calls clickBackButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    NailFlixDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second call fails at the null check above.
    this.target = null;

    target.labTitle = null;
    target.profile = null;
    target.youtuberName = null;
    target.youtubeText = null;
    target.productListLayout = null;
    target.youtubePlayerView = null;
    target.pageLoader = null;
    target.topTitle = null;

    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
  }
}
