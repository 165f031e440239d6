/*
 * Binds the preview ImageView of a trend card holder from the card's view, and unbind clears that
 * reference again.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class ShopTrendListFragment$CardViewHolder_ViewBinding implements Unbinder {
  private ShopTrendListFragment.CardViewHolder target;

  public ShopTrendListFragment$CardViewHolder_ViewBinding(ShopTrendListFragment.CardViewHolder target,
      View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShopTrendListFragment.CardViewHolder target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
  }
}
