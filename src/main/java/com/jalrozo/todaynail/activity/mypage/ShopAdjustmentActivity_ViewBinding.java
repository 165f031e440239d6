/*
 * Connects ShopAdjustmentActivity's four annotated view fields and its back button click to the
 * views in the activity's layout, and undoes both in unbind. The constructor must run after
 * setContentView, because it looks the views up under the window's decor view.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class ShopAdjustmentActivity_ViewBinding implements Unbinder {
  private ShopAdjustmentActivity target;

  private View view7f0a0068;

  public ShopAdjustmentActivity_ViewBinding(ShopAdjustmentActivity target) {
    // The one-argument form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ShopAdjustmentActivity_ViewBinding(final ShopAdjustmentActivity target, View source) {
    this.target = target;

    View view;
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPriceView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
    // The back button view is kept so unbind can remove its listener. Clicks pass through
    // ButterKnife's debouncing listener to clickBackButton.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    view7f0a0068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    ShopAdjustmentActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalPriceView = null;
    target.listView = null;
    target.noList = null;
    target.pageLoader = null;

    view7f0a0068.setOnClickListener(null);
    view7f0a0068 = null;
  }
}
