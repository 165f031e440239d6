/*
 * Fills the five view fields of one product-cell holder from its inflated cell view, and clears
 * them again on unbind. The holder's own constructor reaches this class through ButterKnife.bind.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class TabDesignListActivity$FeedProductTagViewHolder_ViewBinding implements Unbinder {
  private TabDesignListActivity.FeedProductTagViewHolder target;

  public TabDesignListActivity$FeedProductTagViewHolder_ViewBinding(
      TabDesignListActivity.FeedProductTagViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the cell view by id. It fails with the quoted field name if the layout
    // lacks that id or the view has another type.
    target.tagImage = Utils.findRequiredViewAsType(source, R.id.tag_image, "field 'tagImage'", ImageView.class);
    target.readyProduct = Utils.findRequiredViewAsType(source, R.id.ready_product, "field 'readyProduct'", TextView.class);
    target.tagBrand = Utils.findRequiredViewAsType(source, R.id.tag_brand, "field 'tagBrand'", TextView.class);
    target.tagOption = Utils.findRequiredViewAsType(source, R.id.tag_option, "field 'tagOption'", TextView.class);
    target.addCart = Utils.findRequiredViewAsType(source, R.id.addCart, "field 'addCart'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TabDesignListActivity.FeedProductTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.tagImage = null;
    target.readyProduct = null;
    target.tagBrand = null;
    target.tagOption = null;
    target.addCart = null;
  }
}
