/*
 * Connects UserTaggingListFragment's grid, empty-list text and page loader to their views in an
 * inflated layout, and detaches them again. The constructor fills the three fields at once. unbind
 * clears them and may be called only once per binding.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

/**
 * Fills the fragment's three views from the inflated root. Each must exist with the given type, or
 * binding throws.
 */
public class UserTaggingListFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private UserTaggingListFragment target;

  public UserTaggingListFragment_ViewBinding(UserTaggingListFragment target, View source) {
    this.target = target;

    target.productListView = Utils.findRequiredViewAsType(source, R.id.product_list_view, "field 'productListView'", GridView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserTaggingListFragment target = this.target;
    // A second unbind fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productListView = null;
    target.noList = null;
    target.pageLoader = null;
  }
}
