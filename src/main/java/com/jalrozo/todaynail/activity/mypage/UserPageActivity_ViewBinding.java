/*
 * Wires the user page activity to its layout. The constructor assigns ten required views to the
 * activity's fields and attaches debounced click listeners that call clickUserFollow,
 * clickFollowing, clickFollower and clickBackButton. The four clickable views are kept in fields
 * so unbind can detach their listeners after it nulls the view fields. unbind may run only once.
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

public class UserPageActivity_ViewBinding implements Unbinder {
  private UserPageActivity target;

  /**
   * The follow button, which is also bound as userFollow.
   */
  private View view2131362546;

  /**
   * The following area, whose clicks go to clickFollowing.
   */
  private View view2131362086;

  /**
   * The follower area, whose clicks go to clickFollower.
   */
  private View view2131362084;

  /**
   * The back button, whose clicks go to clickBackButton.
   */
  private View view2131361896;

  public UserPageActivity_ViewBinding(UserPageActivity target) {
    // Binds against the window's decor view, so setContentView must run before this.
    this(target, target.getWindow().getDecorView());
  }

  public UserPageActivity_ViewBinding(final UserPageActivity target, View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", SelectableRoundedImageView.class);
    target.storyCnt = Utils.findRequiredViewAsType(source, R.id.story_cnt, "field 'storyCnt'", TextView.class);
    target.taggingCnt = Utils.findRequiredViewAsType(source, R.id.tagging_cnt, "field 'taggingCnt'", TextView.class);
    target.followingCnt = Utils.findRequiredViewAsType(source, R.id.following_cnt, "field 'followingCnt'", TextView.class);
    target.followerCnt = Utils.findRequiredViewAsType(source, R.id.follower_cnt, "field 'followerCnt'", TextView.class);
    // The follow view is both a field and a click target, so it is found once and then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.user_follow, "field 'userFollow' and method 'clickUserFollow'");
    target.userFollow = Utils.castView(view, R.id.user_follow, "field 'userFollow'", TextView.class);
    view2131362546 = view;
    // The debouncing listener ignores a click that arrives before it re-enables itself, which
    // stops a double tap from sending two follow updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserFollow();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.tabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'tabPager'", TabLayoutViewPager.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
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
    UserPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.topTitle = null;
    target.userProfile = null;
    target.storyCnt = null;
    target.taggingCnt = null;
    target.followingCnt = null;
    target.followerCnt = null;
    target.userFollow = null;
    target.tabLayout = null;
    target.tabPager = null;
    target.pageLoader = null;

    // Each listener is removed so the views no longer reach the activity through it.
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
