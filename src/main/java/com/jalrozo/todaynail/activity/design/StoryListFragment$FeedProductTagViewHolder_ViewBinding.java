/*
 * Fills the five view fields of a product tile holder from a tile view and empties them again on
 * unbind. Each lookup uses the tile's resource id and throws an exception naming the field if the
 * view is absent or of another type.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class StoryListFragment$FeedProductTagViewHolder_ViewBinding implements Unbinder {
  private StoryListFragment.FeedProductTagViewHolder target;

  public StoryListFragment$FeedProductTagViewHolder_ViewBinding(
      StoryListFragment.FeedProductTagViewHolder target, View source) {
    this.target = target;

    target.tagImage = Utils.findRequiredViewAsType(source, R.id.tag_image, "field 'tagImage'", ImageView.class);
    target.readyProduct = Utils.findRequiredViewAsType(source, R.id.ready_product, "field 'readyProduct'", TextView.class);
    target.tagBrand = Utils.findRequiredViewAsType(source, R.id.tag_brand, "field 'tagBrand'", TextView.class);
    target.tagOption = Utils.findRequiredViewAsType(source, R.id.tag_option, "field 'tagOption'", TextView.class);
    target.addCart = Utils.findRequiredViewAsType(source, R.id.addCart, "field 'addCart'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StoryListFragment.FeedProductTagViewHolder target = this.target;
    // The target is dropped before the fields are cleared, so a second unbind finds null and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagImage = null;
    target.readyProduct = null;
    target.tagBrand = null;
    target.tagOption = null;
    target.addCart = null;
  }
}
