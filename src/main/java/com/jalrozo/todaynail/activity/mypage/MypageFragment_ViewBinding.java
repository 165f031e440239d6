/*
 * Connects MypageFragment to its inflated layout. The constructor looks up each view by id, stores
 * it in the fragment's fields, and attaches click listeners that call the fragment's click
 * methods; unbind undoes all of this. Every lookup is required, so a missing id or a wrong view
 * type fails at bind time with a message naming the field or method. The click views are also kept
 * in this object's own fields because unbind clears the fragment's fields first and still needs
 * them to remove the listeners. A second unbind throws.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.jalrozo.todaynail.R;

public class MypageFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private MypageFragment target;

  /**
   * Views that carry a click listener, kept so unbind can detach each one. Six of them, up to
   * tradeCashClickView, are also stored in a fragment field. The twelve from myAlarmView on exist
   * only here.
   */
  private View followingClickView;

  private View followerClickView;

  private View couponListClickView;

  private View pointListClickView;

  private View orderListClickView;

  private View tradeCashClickView;

  private View myAlarmView;

  private View myCartView;

  private View editProfileView;

  private View pointMallView;

  private View attendanceCheckView;

  private View portfolioView;

  private View likeView;

  private View scrapView;

  private View wishListView;

  private View inquireView;

  private View writeInquireView;

  private View configView;

  /**
   * Runs inside ButterKnife.bind during onCreateView, so every field is set before any fetch reply
   * can reach initMypage. source is the inflated root, and every id must be found under it.
   */
  public MypageFragment_ViewBinding(final MypageFragment target, View source) {
    this.target = target;

    View view;
    // Finds the view by id and casts it to the given class, failing with a message that includes
    // the quoted description if the view is missing or of another type.
    target.alarmBadge = Utils.findRequiredViewAsType(source, R.id.alarm_badge, "field 'alarmBadge'", ImageView.class);
    target.cartBadge = Utils.findRequiredViewAsType(source, R.id.cart_badge, "field 'cartBadge'", ImageView.class);
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", SelectableRoundedImageView.class);
    target.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'userNick'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    target.contentsCnt = Utils.findRequiredViewAsType(source, R.id.contents_cnt, "field 'contentsCnt'", TextView.class);
    target.contentsName = Utils.findRequiredViewAsType(source, R.id.contents_name, "field 'contentsName'", TextView.class);
    target.taggingCnt = Utils.findRequiredViewAsType(source, R.id.tagging_cnt, "field 'taggingCnt'", TextView.class);
    // For a view that is both a field and a click target, one lookup serves both uses; the view is
    // cast separately, and the description names both the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.following, "field 'following' and method 'clickFollowing'");
    target.following = Utils.castView(view, R.id.following, "field 'following'", LinearLayout.class);
    followingClickView = view;
    // A debouncing listener ignores further clicks on any debounced view until the current click
    // has been handled and its reset has been posted, so a fast double tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollowing();
      }
    });
    target.followingCnt = Utils.findRequiredViewAsType(source, R.id.following_cnt, "field 'followingCnt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follower, "field 'follower' and method 'clickFollower'");
    target.follower = Utils.castView(view, R.id.follower, "field 'follower'", LinearLayout.class);
    followerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollower();
      }
    });
    target.followerCnt = Utils.findRequiredViewAsType(source, R.id.follower_cnt, "field 'followerCnt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.coupon_list, "field 'couponList' and method 'clickCouponList'");
    target.couponList = Utils.castView(view, R.id.coupon_list, "field 'couponList'", LinearLayout.class);
    couponListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCouponList();
      }
    });
    target.couponCnt = Utils.findRequiredViewAsType(source, R.id.coupon_cnt, "field 'couponCnt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.point_list, "field 'pointList' and method 'clickPointHistoryList'");
    target.pointList = Utils.castView(view, R.id.point_list, "field 'pointList'", LinearLayout.class);
    pointListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPointHistoryList();
      }
    });
    target.pointCnt = Utils.findRequiredViewAsType(source, R.id.point_cnt, "field 'pointCnt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_list, "field 'orderList' and method 'clickOrderList'");
    target.orderList = Utils.castView(view, R.id.order_list, "field 'orderList'", LinearLayout.class);
    orderListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOrderList();
      }
    });
    target.orderCnt = Utils.findRequiredViewAsType(source, R.id.order_cnt, "field 'orderCnt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trade_cash, "field 'tradeCash' and method 'clickTradeCash'");
    target.tradeCash = Utils.castView(view, R.id.trade_cash, "field 'tradeCash'", LinearLayout.class);
    tradeCashClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTradeCash();
      }
    });
    target.designName = Utils.findRequiredViewAsType(source, R.id.design_name, "field 'designName'", TextView.class);
    // From here on the views are click targets only, with no fragment field, so their descriptions
    // name just the method.
    view = Utils.findRequiredView(source, R.id.my_alarm, "method 'clickMyAlarmList'");
    myAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyAlarmList();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_cart, "method 'clickCart'");
    myCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCart();
      }
    });
    // This tap leads to clickEditProfile, which passes the fragment's current userInfo to a new
    // dialog.
    view = Utils.findRequiredView(source, R.id.edit_profile, "method 'clickEditProfile'");
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.point_mall, "method 'clickPointMall'");
    pointMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPointMall();
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_check, "method 'clickAttendance'");
    attendanceCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAttendance();
      }
    });
    view = Utils.findRequiredView(source, R.id.portfolio, "method 'clickPortfolio'");
    portfolioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPortfolio();
      }
    });
    view = Utils.findRequiredView(source, R.id.like, "method 'clickLike'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.scrap, "method 'clickScrap'");
    scrapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScrap();
      }
    });
    view = Utils.findRequiredView(source, R.id.wish_list, "method 'clickWishList'");
    wishListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWishList();
      }
    });
    view = Utils.findRequiredView(source, R.id.inquire, "method 'clickInquire'");
    inquireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInquire();
      }
    });
    view = Utils.findRequiredView(source, R.id.write_inquire, "method 'clickWriteInquire'");
    writeInquireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWriteInquire();
      }
    });
    // Last click binding; each of the eighteen click views set above is released in unbind.
    view = Utils.findRequiredView(source, R.id.config, "method 'clickConfig'");
    configView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfig();
      }
    });
  }

  /**
   * Clears everything bound in the constructor; after this the fragment must not touch its view
   * fields.
   */
  @Override
  public void unbind() {
    MypageFragment target = this.target;
    // The first call nulls target, so a second call fails here instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding views of a layout that is being
    // torn down.
    target.alarmBadge = null;
    target.cartBadge = null;
    target.userProfile = null;
    target.userNick = null;
    target.userEmail = null;
    target.contentsCnt = null;
    target.contentsName = null;
    target.taggingCnt = null;
    target.following = null;
    target.followingCnt = null;
    target.follower = null;
    target.followerCnt = null;
    target.couponList = null;
    target.couponCnt = null;
    target.pointList = null;
    target.pointCnt = null;
    target.orderList = null;
    target.orderCnt = null;
    target.tradeCash = null;
    target.designName = null;

    // Listeners are removed through the views kept here because the fragment's fields are already
    // null. Each view is released after its listener. No null checks are needed since every
    // required lookup in the constructor either set these views or threw.
    followingClickView.setOnClickListener(null);
    followingClickView = null;
    followerClickView.setOnClickListener(null);
    followerClickView = null;
    couponListClickView.setOnClickListener(null);
    couponListClickView = null;
    pointListClickView.setOnClickListener(null);
    pointListClickView = null;
    orderListClickView.setOnClickListener(null);
    orderListClickView = null;
    tradeCashClickView.setOnClickListener(null);
    tradeCashClickView = null;
    myAlarmView.setOnClickListener(null);
    myAlarmView = null;
    myCartView.setOnClickListener(null);
    myCartView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    pointMallView.setOnClickListener(null);
    pointMallView = null;
    attendanceCheckView.setOnClickListener(null);
    attendanceCheckView = null;
    portfolioView.setOnClickListener(null);
    portfolioView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    scrapView.setOnClickListener(null);
    scrapView = null;
    wishListView.setOnClickListener(null);
    wishListView = null;
    inquireView.setOnClickListener(null);
    inquireView = null;
    writeInquireView.setOnClickListener(null);
    writeInquireView = null;
    configView.setOnClickListener(null);
    configView = null;
  }
}
