/*
 * Looks up the nineteen views a feed row holder needs, stores them in its fields, and nulls all of
 * them on unbind. The lookups run in one pass against the row view. The first missing or wrongly
 * typed view aborts with an exception naming its field, and the fields before it stay filled. The
 * holder's tile holder array is not one of these fields and is left untouched.
 */
package com.jalrozo.todaynail.activity.design;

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

public class StoryListFragment$FeedViewHolder_ViewBinding implements Unbinder {
  private StoryListFragment.FeedViewHolder target;

  public StoryListFragment$FeedViewHolder_ViewBinding(StoryListFragment.FeedViewHolder target,
      View source) {
    // The target is kept so unbind can later clear the same holder; the source view is not kept.
    this.target = target;

    target.moveUserpage = Utils.findRequiredViewAsType(source, R.id.move_userpage, "field 'moveUserpage'", LinearLayout.class);
    // Several fields are third-party widgets or the app's own pager. Each lookup checks that the
    // view is of the declared class or a subclass, so the row layout must use such types at these
    // ids.
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", SelectableRoundedImageView.class);
    target.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'userNick'", TextView.class);
    target.createDate = Utils.findRequiredViewAsType(source, R.id.create_date, "field 'createDate'", TextView.class);
    target.imagePager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'imagePager'", DoubleTabViewPager.class);
    target.designLottieLike = Utils.findRequiredViewAsType(source, R.id.design_lottie_like, "field 'designLottieLike'", LottieAnimationView.class);
    target.likeWrapper = Utils.findRequiredViewAsType(source, R.id.like_wrapper, "field 'likeWrapper'", LinearLayout.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'likeButton'", ImageView.class);
    target.replyWrapper = Utils.findRequiredViewAsType(source, R.id.reply_wrapper, "field 'replyWrapper'", LinearLayout.class);
    target.replyButton = Utils.findRequiredViewAsType(source, R.id.reply_button, "field 'replyButton'", ImageView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", BubblePageIndicator.class);
    target.scrapButton = Utils.findRequiredViewAsType(source, R.id.scrap_button, "field 'scrapButton'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.replyCount = Utils.findRequiredViewAsType(source, R.id.reply_count, "field 'replyCount'", TextView.class);
    target.designTextWrapper = Utils.findRequiredViewAsType(source, R.id.design_text_wrapper, "field 'designTextWrapper'", FrameLayout.class);
    target.designText = Utils.findRequiredViewAsType(source, R.id.design_text, "field 'designText'", TextView.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagContainerLayout.class);
    target.productWrapper = Utils.findRequiredViewAsType(source, R.id.product_wrapper, "field 'productWrapper'", LinearLayout.class);
    // This is the last lookup; every id above must exist in any layout bound with this holder.
    target.productList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productList'", GridLayout.class);
  }

  @Override
  public void unbind() {
    StoryListFragment.FeedViewHolder target = this.target;
    // A second unbind through the same object throws here, because the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled, in the same order.
    target.moveUserpage = null;
    target.userProfile = null;
    target.userNick = null;
    target.createDate = null;
    target.imagePager = null;
    target.designLottieLike = null;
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
