/*
 * Binds the five views of one product tile onto a FeedProductTagViewHolder and later releases
 * them. The constructor looks each view up by id in the source view and casts it to the field's
 * type. unbind nulls the same fields and works only once: a second call finds target already null
 * and throws.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class UserStoryListFragment$FeedProductTagViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private UserStoryListFragment.FeedProductTagViewHolder target;

  public UserStoryListFragment$FeedProductTagViewHolder_ViewBinding(
      UserStoryListFragment.FeedProductTagViewHolder target, View source) {
    this.target = target;

    target.tagImage = Utils.findRequiredViewAsType(source, R.id.tag_image, "field 'tagImage'", ImageView.class);
    target.readyProduct = Utils.findRequiredViewAsType(source, R.id.ready_product, "field 'readyProduct'", TextView.class);
    target.tagBrand = Utils.findRequiredViewAsType(source, R.id.tag_brand, "field 'tagBrand'", TextView.class);
    target.tagOption = Utils.findRequiredViewAsType(source, R.id.tag_option, "field 'tagOption'", TextView.class);
    target.addCart = Utils.findRequiredViewAsType(source, R.id.addCart, "field 'addCart'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserStoryListFragment.FeedProductTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagImage = null;
    target.readyProduct = null;
    target.tagBrand = null;
    target.tagOption = null;
    target.addCart = null;
  }
}
