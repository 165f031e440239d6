/*
 * Looks up the four views of one notification row inside a given row view, stores them in the
 * holder's fields, and clears them again on unbind. Each lookup is required, so a row layout
 * missing any of these ids fails when the holder is built instead of leaving a null field.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.jalrozo.todaynail.R;

public class NotificationListActivity$NotificationViewHolder_ViewBinding implements Unbinder {
  private NotificationListActivity.NotificationViewHolder target;

  public NotificationListActivity$NotificationViewHolder_ViewBinding(
      NotificationListActivity.NotificationViewHolder target, View source) {
    this.target = target;

    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", SelectableRoundedImageView.class);
    target.notificationTitle = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'notificationTitle'", TextView.class);
    target.notificationText = Utils.findRequiredViewAsType(source, R.id.notification_text, "field 'notificationText'", TextView.class);
    target.createDate = Utils.findRequiredViewAsType(source, R.id.create_date, "field 'createDate'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationListActivity.NotificationViewHolder target = this.target;
    // The first unbind nulls the target, so a second call throws and each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userProfile = null;
    target.notificationTitle = null;
    target.notificationText = null;
    target.createDate = null;
  }
}
