/*
 * Connects a FollowActivity to its layout. The constructor stores the title text view, the follow
 * list and the empty-list text in the activity's fields, and wires the back button so that a click
 * calls clickBackButton. unbind undoes both and may run only once per binding.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class FollowActivity_ViewBinding implements Unbinder {
  private FollowActivity target;

  private View view2131361896;

  /**
   * Searches the window's decor view, so the activity's content view must already be set when this
   * runs.
   */
  public FollowActivity_ViewBinding(FollowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FollowActivity_ViewBinding(final FollowActivity target, View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.followListView = Utils.findRequiredViewAsType(source, R.id.follow_list, "field 'followListView'", ListView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
    // The back button gets no field on the activity; it is kept here only so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    view2131361896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    FollowActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.followListView = null;
    target.noList = null;

    view2131361896.setOnClickListener(null);
    view2131361896 = null;
  }
}
