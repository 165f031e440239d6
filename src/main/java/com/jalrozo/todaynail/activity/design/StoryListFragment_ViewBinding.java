/*
 * Connects a StoryListFragment to its inflated layout. The constructor looks up eight views by id
 * and stores them in the fragment's fields. It then attaches click handlers to three more views,
 * which call showCardListView, showFeedListView and selectSearchFilter on the fragment. Those
 * three views are kept in fields so unbind can detach their listeners later. unbind reverses these
 * steps, and the target field shows whether the binding is still live.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

public class StoryListFragment_ViewBinding implements Unbinder {
	private StoryListFragment target;

	/**
	 * Held only so unbind can remove the click listener set on this view; the two fields below
	 * serve the same purpose for their views.
	 */
	private View view7f0a0082;

	private View view7f0a0110;

	private View view7f0a0116;

	public StoryListFragment_ViewBinding(final StoryListFragment target, View source) {
		this.target = target;

		View view;
		// Each lookup throws at once if the id is missing from source or the view is not of the
		// given class, and the quoted text names the field in that error.
		target.refreshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'refreshWrapper'", PrimarySwipeRefreshLayout.class);
		target.cardviewToggleImg = Utils.findRequiredViewAsType(source, R.id.cardview_toggle_img, "field 'cardviewToggleImg'", ImageView.class);
		target.feedviewToggleImg = Utils.findRequiredViewAsType(source, R.id.feedview_toggle_img, "field 'feedviewToggleImg'", ImageView.class);
		target.filterBadge = Utils.findRequiredViewAsType(source, R.id.filter_badge, "field 'filterBadge'", ImageView.class);
		target.cardListView = Utils.findRequiredViewAsType(source, R.id.card_list_view, "field 'cardListView'", GridView.class);
		target.feedListView = Utils.findRequiredViewAsType(source, R.id.feed_list_view, "field 'feedListView'", ListView.class);
		target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
		target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
		view = Utils.findRequiredView(source, R.id.cardview_toggle, "method 'showCardListView'");
		view7f0a0082 = view;
		// The debouncing listener drops a second tap that arrives before the first has been
		// handled, so a quick double tap runs showCardListView once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.showCardListView();
			}
		});
		view = Utils.findRequiredView(source, R.id.feedview_toggle, "method 'showFeedListView'");
		view7f0a0110 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.showFeedListView();
			}
		});
		view = Utils.findRequiredView(source, R.id.filter, "method 'selectSearchFilter'");
		view7f0a0116 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.selectSearchFilter();
			}
		});
	}

	@Override
	public void unbind() {
		StoryListFragment target = this.target;
		// The first call sets target to null, so a second call to unbind fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.refreshWrapper = null;
		target.cardviewToggleImg = null;
		target.feedviewToggleImg = null;
		target.filterBadge = null;
		target.cardListView = null;
		target.feedListView = null;
		target.noList = null;
		target.pageLoader = null;

		// Removing the listeners lets go of the anonymous objects that still point to the fragment
		// through target.
		view7f0a0082.setOnClickListener(null);
		view7f0a0082 = null;
		view7f0a0110.setOnClickListener(null);
		view7f0a0110 = null;
		view7f0a0116.setOnClickListener(null);
		view7f0a0116 = null;
	}
}
