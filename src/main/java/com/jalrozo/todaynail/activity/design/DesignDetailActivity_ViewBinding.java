/*
 * Connects DesignDetailActivity's eighteen view fields and ten click targets to views found under
 * a root view, and later releases them. Seven views serve as both a field and a click target, and
 * they are fetched once with findRequiredView and then cast to the field's type. Three views are
 * fetched only to attach a listener, and the remaining fields are looked up directly by type. Each
 * clicked view is kept in its own field so unbind can remove its listener. After unbind, every
 * bound field on the activity is null, and calling unbind a second time throws.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.joooonho.SelectableRoundedImageView;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;
import com.jalrozo.todaynail.R;

public class DesignDetailActivity_ViewBinding implements Unbinder {
	private DesignDetailActivity target;

	private View view2131361875;

	private View view2131361896;

	private View view2131362172;

	private View view2131362212;

	private View view2131362214;

	private View view2131362338;

	private View view2131362368;

	private View view2131362519;

	private View view2131362551;

	private View view2131362554;

	/**
	 * Uses the window's decor view as the root, so ids are searched across the whole window. The
	 * content layout must already be set, or the required lookups throw.
	 */
	public DesignDetailActivity_ViewBinding(DesignDetailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public DesignDetailActivity_ViewBinding(final DesignDetailActivity target, View source) {
		this.target = target;

		View view;
		// A single lookup serves both the field and the listener. The description names both, so
		// an error for a missing id mentions both uses.
		view = Utils.findRequiredView(source, R.id.top_title, "field 'topTitle' and method 'clickAllPortfolio'");
		target.topTitle = Utils.castView(view, R.id.top_title, "field 'topTitle'", TextView.class);
		view2131362519 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickAllPortfolio();
			}
		});
		view = Utils.findRequiredView(source, R.id.more_button, "field 'moreButton' and method 'clickMenuButton'");
		target.moreButton = Utils.castView(view, R.id.more_button, "field 'moreButton'", FrameLayout.class);
		view2131362212 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// clickMenuButton is the only handler here that receives the clicked view; the
				// others take no arguments.
				target.clickMenuButton(p0);
			}
		});
		// imagePager and indicator are bound as fields only, with no click handler.
		target.imagePager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'imagePager'", ViewPager.class);
		target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", BubblePageIndicator.class);
		view = Utils.findRequiredView(source, R.id.like_button, "field 'likeButton' and method 'clickLikeButton'");
		target.likeButton = Utils.castView(view, R.id.like_button, "field 'likeButton'", ImageView.class);
		view2131362172 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickLikeButton();
			}
		});
		view = Utils.findRequiredView(source, R.id.reply_button, "field 'replyButton' and method 'clickReplyButton'");
		target.replyButton = Utils.castView(view, R.id.reply_button, "field 'replyButton'", ImageView.class);
		view2131362338 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickReplyButton();
			}
		});
		view = Utils.findRequiredView(source, R.id.scrap_button, "field 'scrapButton' and method 'clickScrapButton'");
		target.scrapButton = Utils.castView(view, R.id.scrap_button, "field 'scrapButton'", ImageView.class);
		view2131362368 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickScrapButton();
			}
		});
		target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
		target.replyCount = Utils.findRequiredViewAsType(source, R.id.reply_count, "field 'replyCount'", TextView.class);
		target.designTextWrapper = Utils.findRequiredViewAsType(source, R.id.design_text_wrapper, "field 'designTextWrapper'", FrameLayout.class);
		target.designText = Utils.findRequiredViewAsType(source, R.id.design_text, "field 'designText'", TextView.class);
		target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagContainerLayout.class);
		target.productWrapper = Utils.findRequiredViewAsType(source, R.id.product_wrapper, "field 'productWrapper'", LinearLayout.class);
		target.productList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productList'", GridLayout.class);
		// top_title, user_profile_bottom, user_nick_bottom and all_protfolio all call
		// clickAllPortfolio, so a change to that method affects taps on all four views.
		view = Utils.findRequiredView(source, R.id.user_profile_bottom, "field 'userProfileBottom' and method 'clickAllPortfolio'");
		target.userProfileBottom = Utils.castView(view, R.id.user_profile_bottom, "field 'userProfileBottom'", SelectableRoundedImageView.class);
		view2131362554 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickAllPortfolio();
			}
		});
		view = Utils.findRequiredView(source, R.id.user_nick_bottom, "field 'userNickBottom' and method 'clickAllPortfolio'");
		target.userNickBottom = Utils.castView(view, R.id.user_nick_bottom, "field 'userNickBottom'", TextView.class);
		view2131362551 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickAllPortfolio();
			}
		});
		target.portfolioList = Utils.findRequiredViewAsType(source, R.id.portfolio_list, "field 'portfolioList'", LinearLayout.class);
		target.noPortfolio = Utils.findRequiredViewAsType(source, R.id.no_portfolio, "field 'noPortfolio'", TextView.class);
		// move_like_list, all_protfolio and back_button get no field on the activity. They are
		// stored only here, so that unbind can detach their listeners.
		view = Utils.findRequiredView(source, R.id.move_like_list, "method 'clickDesignLike'");
		view2131362214 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickDesignLike();
			}
		});
		view = Utils.findRequiredView(source, R.id.all_protfolio, "method 'clickAllPortfolio'");
		view2131361875 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickAllPortfolio();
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
		DesignDetailActivity target = this.target;
		// this.target is cleared below, so a repeated unbind fails at this check.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Once these are nulled, any later use of these views by activity code, for example
		// updating likeCount, sees null.
		target.topTitle = null;
		target.moreButton = null;
		target.imagePager = null;
		target.indicator = null;
		target.likeButton = null;
		target.replyButton = null;
		target.scrapButton = null;
		target.likeCount = null;
		target.replyCount = null;
		target.designTextWrapper = null;
		target.designText = null;
		target.tagGroup = null;
		target.productWrapper = null;
		target.productList = null;
		target.userProfileBottom = null;
		target.userNickBottom = null;
		target.portfolioList = null;
		target.noPortfolio = null;

		// Each of the ten listeners holds the activity through target. All ten are cleared, each
		// once, in an order that differs from the binding order, and releasing them lets the views
		// stop referencing the activity.
		view2131362519.setOnClickListener(null);
		view2131362519 = null;
		view2131362212.setOnClickListener(null);
		view2131362212 = null;
		view2131362172.setOnClickListener(null);
		view2131362172 = null;
		view2131362338.setOnClickListener(null);
		view2131362338 = null;
		view2131362368.setOnClickListener(null);
		view2131362368 = null;
		view2131362554.setOnClickListener(null);
		view2131362554 = null;
		view2131362551.setOnClickListener(null);
		view2131362551 = null;
		view2131362214.setOnClickListener(null);
		view2131362214 = null;
		view2131361875.setOnClickListener(null);
		view2131361875 = null;
		view2131361896.setOnClickListener(null);
		view2131361896 = null;
	}
}
