/*
 * Connects ShopPageActivity's annotated fields and click handlers to views found under a root
 * view, and undoes the connection on unbind. The constructor looks up each required view by id and
 * assigns it to the activity field. For the four clickable views it keeps a reference and installs
 * a debouncing listener that calls the matching activity method. unbind clears the activity
 * fields, removes those listeners and drops the references, and it may run only once.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.joooonho.SelectableRoundedImageView;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.TabLayoutViewPager;

public class ShopPageActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ShopPageActivity target;

  /**
   * The four stored views are the click targets, kept only so unbind can detach their listeners.
   */
  private View view2131362546;

  private View view2131362086;

  private View view2131362084;

  private View view2131361896;

  public ShopPageActivity_ViewBinding(ShopPageActivity target) {
    // Uses the window's decor view as the search root, so the activity must call setContentView
    // before binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public ShopPageActivity_ViewBinding(final ShopPageActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong class; the quoted text
    // names the field in that error.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", SelectableRoundedImageView.class);
    target.trendCnt = Utils.findRequiredViewAsType(source, R.id.trend_cnt, "field 'trendCnt'", TextView.class);
    target.taggingCnt = Utils.findRequiredViewAsType(source, R.id.tagging_cnt, "field 'taggingCnt'", TextView.class);
    target.followingCnt = Utils.findRequiredViewAsType(source, R.id.following_cnt, "field 'followingCnt'", TextView.class);
    target.followerCnt = Utils.findRequiredViewAsType(source, R.id.follower_cnt, "field 'followerCnt'", TextView.class);
    // user_follow is both a bound field and a click target, so it is found once, cast for the
    // field, then given the listener.
    view = Utils.findRequiredView(source, R.id.user_follow, "field 'userFollow' and method 'clickUserFollow'");
    target.userFollow = Utils.castView(view, R.id.user_follow, "field 'userFollow'", TextView.class);
    view2131362546 = view;
    // ButterKnife's debouncing ignores further clicks on any debounced view until the main thread
    // re-enables them, so a fast double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserFollow();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.tabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'tabPager'", TabLayoutViewPager.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
    // These three ids only carry click handlers; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.following, "method 'clickFollowing'");
    view2131362086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollowing();
      }
    });
    view = Utils.findRequiredView(source, R.id.follower, "method 'clickFollower'");
    view2131362084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollower();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    view2131361896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    ShopPageActivity target = this.target;
    // A second unbind call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.userProfile = null;
    target.trendCnt = null;
    target.taggingCnt = null;
    target.followingCnt = null;
    target.followerCnt = null;
    target.userFollow = null;
    target.tabLayout = null;
    target.tabPager = null;
    target.pageLoader = null;

    // Listeners are removed so the views no longer call into the released activity.
    view2131362546.setOnClickListener(null);
    view2131362546 = null;
    view2131362086.setOnClickListener(null);
    view2131362086 = null;
    view2131362084.setOnClickListener(null);
    view2131362084 = null;
    view2131361896.setOnClickListener(null);
    view2131361896 = null;
  }
}
