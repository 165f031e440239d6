/*
 * Wires a card row's views into a CardViewHolder. The constructor looks up the preview image and
 * the reject label by id under the row view, and unbind clears both fields.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class TabDesignListActivity$CardViewHolder_ViewBinding implements Unbinder {
  private TabDesignListActivity.CardViewHolder target;

  public TabDesignListActivity$CardViewHolder_ViewBinding(TabDesignListActivity.CardViewHolder target,
      View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
    target.reject = Utils.findRequiredViewAsType(source, R.id.reject, "field 'reject'", TextView.class);
  }

  @Override
  public void unbind() {
    TabDesignListActivity.CardViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.reject = null;
  }
}
