/*
 * Looks up the policy name, date and point-change views of one point history row inside a row
 * view, stores them in the holder, and clears them on unbind. Each lookup is required, so a row
 * layout without one of these ids fails when the row is first built.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class PointHistoryActivity$PointHistoryViewHolder_ViewBinding implements Unbinder {
  private PointHistoryActivity.PointHistoryViewHolder target;

  public PointHistoryActivity$PointHistoryViewHolder_ViewBinding(
      PointHistoryActivity.PointHistoryViewHolder target, View source) {
    this.target = target;

    target.policyName = Utils.findRequiredViewAsType(source, R.id.policy_name, "field 'policyName'", TextView.class);
    target.createDate = Utils.findRequiredViewAsType(source, R.id.create_date, "field 'createDate'", TextView.class);
    target.changePoint = Utils.findRequiredViewAsType(source, R.id.change_point, "field 'changePoint'", TextView.class);
  }

  @Override
  public void unbind() {
    PointHistoryActivity.PointHistoryViewHolder target = this.target;
    // Unbinding twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.policyName = null;
    target.createDate = null;
    target.changePoint = null;
  }
}
