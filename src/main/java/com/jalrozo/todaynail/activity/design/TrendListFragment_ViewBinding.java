/*
 * Wires a TrendListFragment to its layout. Six views found by id are stored in the fragment's
 * fields, and the view with id show_select_filter gets a click handler that calls
 * clickShowSelectFilter. That clickable view is kept in view7f0a027b so unbind can detach the
 * handler. unbind then nulls the fragment fields and the stored view, and because the target field
 * marks a live binding, it works only once.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

public class TrendListFragment_ViewBinding implements Unbinder {
	private TrendListFragment target;

	private View view7f0a027b;

	public TrendListFragment_ViewBinding(final TrendListFragment target, View source) {
		this.target = target;

		View view;
		// Every lookup is required: a missing id or a view of the wrong class throws, and the
		// quoted text names the member in the message.
		target.refreshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'refreshWrapper'", PrimarySwipeRefreshLayout.class);
		target.tagListWrapper = Utils.findRequiredViewAsType(source, R.id.tag_list_wrapper, "field 'tagListWrapper'", HorizontalScrollView.class);
		target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", LinearLayout.class);
		target.cardListView = Utils.findRequiredViewAsType(source, R.id.card_list_view, "field 'cardListView'", RecyclerView.class);
		target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
		target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
		view = Utils.findRequiredView(source, R.id.show_select_filter, "method 'clickShowSelectFilter'");
		view7f0a027b = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickShowSelectFilter();
			}
		});
	}

	@Override
	public void unbind() {
		TrendListFragment target = this.target;
		// The first unbind sets target to null, so calling it twice throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.refreshWrapper = null;
		target.tagListWrapper = null;
		target.tagGroup = null;
		target.cardListView = null;
		target.noList = null;
		target.pageLoader = null;

		view7f0a027b.setOnClickListener(null);
		view7f0a027b = null;
	}
}
