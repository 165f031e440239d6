/*
 * Connects ProfileEditFragment to the views under a given root and takes those connections down
 * again. The constructor fills the picture and nickname fields and attaches click listeners that
 * call clickUserProfile, clickCancel and clickConfirm. Each clicked view is kept in a field so
 * unbind can detach its listener. unbind clears the fields and listeners and throws if the
 * bindings were already cleared.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.jalrozo.todaynail.R;

public class ProfileEditFragment_ViewBinding implements Unbinder {
  private ProfileEditFragment target;

  /**
   * These three fields hold the clickable views solely so that unbind can remove their listeners.
   */
  private View view2131361960;

  private View view2131361916;

  private View view2131362555;

  @UiThread
  public ProfileEditFragment_ViewBinding(final ProfileEditFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or is not of the given class, so a
    // layout without these ids fails here rather than later.
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", SelectableRoundedImageView.class);
    target.editNickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'editNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_profile_wrapper, "method 'clickUserProfile'");
    view2131362555 = view;
    // The debouncing listener ignores taps that arrive too quickly after one another, so a double
    // tap does not open the selector twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'clickCancel'");
    view2131361916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'clickConfirm'");
    view2131361960 = view;
    // Debouncing here keeps a double tap on confirm from starting two save flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileEditFragment target = this.target;
    // Guards against a second unbind; target is cleared first so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userProfile = null;
    target.editNickname = null;

    view2131362555.setOnClickListener(null);
    view2131362555 = null;
    view2131361916.setOnClickListener(null);
    view2131361916 = null;
    view2131361960.setOnClickListener(null);
    view2131361960 = null;
  }
}
