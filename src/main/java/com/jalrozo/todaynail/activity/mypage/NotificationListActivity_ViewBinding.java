/*
 * Connects the notification screen's fields to their views, wires the back button to
 * clickBackButton, and undoes both on unbind. The one-argument constructor searches the activity's
 * whole window, while the two-argument one searches a given root view. Every lookup is required,
 * so a missing id fails at bind time.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

public class NotificationListActivity_ViewBinding implements Unbinder {
  private NotificationListActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backButton;

  public NotificationListActivity_ViewBinding(NotificationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationListActivity_ViewBinding(final NotificationListActivity target, View source) {
    this.target = target;

    View view;
    target.refreshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'refreshWrapper'", PrimarySwipeRefreshLayout.class);
    target.notificationList = Utils.findRequiredViewAsType(source, R.id.notification_list, "field 'notificationList'", ListView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    backButton = view;
    // The debouncing listener drops a click that follows too closely on an earlier one, so a quick
    // double tap calls clickBackButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationListActivity target = this.target;
    // The first unbind nulls the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshWrapper = null;
    target.notificationList = null;
    target.noList = null;

    // Removing the listener drops the activity reference it holds through the captured target.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
