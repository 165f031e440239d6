/*
 * Binds the four text views of one adjustment row onto an AdjustmentViewHolder and clears them
 * again in unbind. The holder's constructor reaches this class through ButterKnife.bind, and
 * unbind may run only once.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class ShopAdjustmentActivity$AdjustmentViewHolder_ViewBinding implements Unbinder {
  private ShopAdjustmentActivity.AdjustmentViewHolder target;

  public ShopAdjustmentActivity$AdjustmentViewHolder_ViewBinding(ShopAdjustmentActivity.AdjustmentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the row view by id and casts the result to TextView. The quoted text
    // names the field in the error raised when the id is absent.
    target.brandName = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brandName'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.createDate = Utils.findRequiredViewAsType(source, R.id.create_date, "field 'createDate'", TextView.class);
    target.sellPrice = Utils.findRequiredViewAsType(source, R.id.sell_price, "field 'sellPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopAdjustmentActivity.AdjustmentViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandName = null;
    target.productName = null;
    target.createDate = null;
    target.sellPrice = null;
  }
}
