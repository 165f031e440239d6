/*
 * Binds the trend list fragment's grid, empty-state text and page loader from its root view, and
 * unbind nulls them again.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class ShopTrendListFragment_ViewBinding implements Unbinder {
  private ShopTrendListFragment target;

  public ShopTrendListFragment_ViewBinding(ShopTrendListFragment target, View source) {
    this.target = target;

    target.cardListView = Utils.findRequiredViewAsType(source, R.id.card_list_view, "field 'cardListView'", GridView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShopTrendListFragment target = this.target;
    // Unbinding twice throws, since the first call dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardListView = null;
    target.noList = null;
    target.pageLoader = null;
  }
}
