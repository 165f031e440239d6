/*
 * ButterKnife binding for the like-user list. It assigns the title, list and empty-state text
 * fields from the given root and wires the back button to clickBackButton through a debouncing
 * listener. On unbind it clears those fields and the listener, and a second unbind throws.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class DesignLikeUserListActivity_ViewBinding implements Unbinder {
  private DesignLikeUserListActivity target;

  private View view7f0a0068;

  public DesignLikeUserListActivity_ViewBinding(DesignLikeUserListActivity target) {
    // Searches the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public DesignLikeUserListActivity_ViewBinding(final DesignLikeUserListActivity target,
      View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.followListView = Utils.findRequiredViewAsType(source, R.id.follow_list, "field 'followListView'", ListView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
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
    DesignLikeUserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.followListView = null;
    target.noList = null;

    view7f0a0068.setOnClickListener(null);
    view7f0a0068 = null;
  }
}
