/*
 * Fills the view fields of a TrendAsymmetricListFragment from its layout and clears them again.
 * The constructor looks up six views by id and assigns them straight into the fragment. No click
 * handlers are attached, so unbind only has to null those fields. unbind can run once per binding:
 * after that, target is null and a repeat call throws.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

public class TrendAsymmetricListFragment_ViewBinding implements Unbinder {
	private TrendAsymmetricListFragment target;

	public TrendAsymmetricListFragment_ViewBinding(TrendAsymmetricListFragment target, View source) {
		this.target = target;

		// A missing id, or a view of another class, stops binding here with an exception that
		// names the field.
		target.refreshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'refreshWrapper'", PrimarySwipeRefreshLayout.class);
		target.tagListWrapper = Utils.findRequiredViewAsType(source, R.id.tag_list_wrapper, "field 'tagListWrapper'", HorizontalScrollView.class);
		target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", LinearLayout.class);
		target.cardListView = Utils.findRequiredViewAsType(source, R.id.card_list_view, "field 'cardListView'", RecyclerView.class);
		target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
		target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		TrendAsymmetricListFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first is what makes a second unbind call fail at the check above.
		this.target = null;

		target.refreshWrapper = null;
		target.tagListWrapper = null;
		target.tagGroup = null;
		target.cardListView = null;
		target.noList = null;
		target.pageLoader = null;
	}
}
