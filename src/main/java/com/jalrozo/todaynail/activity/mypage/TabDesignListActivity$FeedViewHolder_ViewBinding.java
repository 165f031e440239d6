/*
 * Binds the twenty-one view fields of a feed row holder. The constructor resolves each field by id
 * beneath the row view that FeedListViewAdapter inflates. unbind refuses a second call, then nulls
 * the same fields. The holder's constructor reaches this class through ButterKnife.bind, which
 * finds it by the holder's class name.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.joooonho.SelectableRoundedImageView;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.DoubleTabViewPager;

public class TabDesignListActivity$FeedViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is null after unbind, which is what the check in unbind relies on.
   */
  private TabDesignListActivity.FeedViewHolder target;

  public TabDesignListActivity$FeedViewHolder_ViewBinding(TabDesignListActivity.FeedViewHolder target,
      View source) {
    this.target = target;

    // Lookups run in the order written. The first missing id stops the constructor with an
    // exception naming that field, so later fields stay unset.
    target.moveUserpage = Utils.findRequiredViewAsType(source, R.id.move_userpage, "field 'moveUserpage'", LinearLayout.class);
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", SelectableRoundedImageView.class);
    target.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'userNick'", TextView.class);
    target.createDate = Utils.findRequiredViewAsType(source, R.id.create_date, "field 'createDate'", TextView.class);
    target.modifyDesign = Utils.findRequiredViewAsType(source, R.id.modify_design, "field 'modifyDesign'", ImageView.class);
    // The pager is bound as the custom DoubleTabViewPager so that the adapter can attach its
    // single- and double-tap listener. A plain ViewPager in the layout would fail the type check.
    target.imagePager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'imagePager'", DoubleTabViewPager.class);
    target.designLottieLike = Utils.findRequiredViewAsType(source, R.id.design_lottie_like, "field 'designLottieLike'", LottieAnimationView.class);
    target.reject = Utils.findRequiredViewAsType(source, R.id.reject, "field 'reject'", TextView.class);
    target.likeWrapper = Utils.findRequiredViewAsType(source, R.id.like_wrapper, "field 'likeWrapper'", LinearLayout.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'likeButton'", ImageView.class);
    target.replyWrapper = Utils.findRequiredViewAsType(source, R.id.reply_wrapper, "field 'replyWrapper'", LinearLayout.class);
    target.replyButton = Utils.findRequiredViewAsType(source, R.id.reply_button, "field 'replyButton'", ImageView.class);
    // The adapter later points this indicator at imagePager, so both ids must live in the same row
    // layout.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", BubblePageIndicator.class);
    target.scrapButton = Utils.findRequiredViewAsType(source, R.id.scrap_button, "field 'scrapButton'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.replyCount = Utils.findRequiredViewAsType(source, R.id.reply_count, "field 'replyCount'", TextView.class);
    target.designTextWrapper = Utils.findRequiredViewAsType(source, R.id.design_text_wrapper, "field 'designTextWrapper'", FrameLayout.class);
    target.designText = Utils.findRequiredViewAsType(source, R.id.design_text, "field 'designText'", TextView.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagContainerLayout.class);
    target.productWrapper = Utils.findRequiredViewAsType(source, R.id.product_wrapper, "field 'productWrapper'", LinearLayout.class);
    // productList is the GridLayout that receives the inflated product cells. The holder's
    // tagViewHolderList array is not bound here.
    target.productList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productList'", GridLayout.class);
  }

  @Override
  public void unbind() {
    TabDesignListActivity.FeedViewHolder target = this.target;
    // Reading target into a local first lets the fields below still be cleared after this.target
    // is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only bound fields are cleared. The holder object itself and its tagViewHolderList are left
    // as they were.
    target.moveUserpage = null;
    target.userProfile = null;
    target.userNick = null;
    target.createDate = null;
    target.modifyDesign = null;
    target.imagePager = null;
    target.designLottieLike = null;
    target.reject = null;
    target.likeWrapper = null;
    target.likeButton = null;
    target.replyWrapper = null;
    target.replyButton = null;
    target.indicator = null;
    target.scrapButton = null;
    target.likeCount = null;
    target.replyCount = null;
    target.designTextWrapper = null;
    target.designText = null;
    target.tagGroup = null;
    target.productWrapper = null;
    target.productList = null;
  }
}
