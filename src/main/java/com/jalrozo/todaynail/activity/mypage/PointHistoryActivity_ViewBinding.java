/*
 * Connects the point history screen's four fields to their views, routes back button clicks to
 * clickBackButton, and undoes both on unbind. Every lookup is required, so a layout missing any of
 * these ids fails as soon as the activity binds.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

public class PointHistoryActivity_ViewBinding implements Unbinder {
  private PointHistoryActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View backButton;

  public PointHistoryActivity_ViewBinding(PointHistoryActivity target) {
    // Searches the activity's whole window, which holds the content view set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public PointHistoryActivity_ViewBinding(final PointHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.refreshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'refreshWrapper'", PrimarySwipeRefreshLayout.class);
    target.currentPoint = Utils.findRequiredViewAsType(source, R.id.current_point, "field 'currentPoint'", TextView.class);
    target.historyList = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'historyList'", ListView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    backButton = view;
    // The debouncing listener drops a click that follows too closely on an earlier one, so a quick
    // double tap finishes the screen through one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    PointHistoryActivity target = this.target;
    // The first unbind nulls the target, so a second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshWrapper = null;
    target.currentPoint = null;
    target.historyList = null;
    target.noList = null;

    // Removing the listener drops the activity reference it holds through the captured target.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
