/*
 * Binds the image view and nickname field of an EditProfileDialog and wires three clicks to its
 * methods: the image wrapper to clickUserProfile, cancel to clickCanncel, and confirm to
 * clickConfirm. Each handler is a DebouncingOnClickListener, so a burst of taps runs only the
 * first until its reset runs on the main thread. unbind() clears the fields and the listeners, and
 * a second call throws IllegalStateException.
 */
package com.jalrozo.todaynail.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.jalrozo.todaynail.R;

public class EditProfileDialog_ViewBinding implements Unbinder {
  private EditProfileDialog target;

  /**
   * The clickable views are held only so unbind() can detach their listeners.
   */
  private View view2131362555;

  private View view2131361916;

  private View view2131361960;

  public EditProfileDialog_ViewBinding(EditProfileDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileDialog_ViewBinding(final EditProfileDialog target, View source) {
    this.target = target;

    View view;
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", SelectableRoundedImageView.class);
    target.editNickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'editNickname'", EditText.class);
    // Required lookup: a missing id throws, and the message names the method it was meant for.
    view = Utils.findRequiredView(source, R.id.user_profile_wrapper, "method 'clickUserProfile'");
    view2131362555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickUserProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'clickCanncel'");
    view2131361916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCanncel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'clickConfirm'");
    view2131361960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userProfile = null;
    target.editNickname = null;

    // Listeners are removed as well, so the views stop calling into the dialog after unbinding.
    view2131362555.setOnClickListener(null);
    view2131362555 = null;
    view2131361916.setOnClickListener(null);
    view2131361916 = null;
    view2131361960.setOnClickListener(null);
    view2131361960 = null;
  }
}
