/*
 * Ties the fragment's three view fields to an inflated layout and releases them again. The
 * constructor finds each id in the source view and stores it on the target, and unbind nulls the
 * same fields, so the fields hold views only between the two calls.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

public class PalettePickFragment_ViewBinding implements Unbinder {
  private PalettePickFragment target;

  public PalettePickFragment_ViewBinding(PalettePickFragment target, View source) {
    this.target = target;

    target.refreshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'refreshWrapper'", PrimarySwipeRefreshLayout.class);
    target.pickListView = Utils.findRequiredViewAsType(source, R.id.pick_list_view, "field 'pickListView'", ListView.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PalettePickFragment target = this.target;
    // The first unbind nulls the target, so a second call fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshWrapper = null;
    target.pickListView = null;
    target.pageLoader = null;
  }
}
