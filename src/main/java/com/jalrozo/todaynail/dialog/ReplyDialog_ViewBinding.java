/*
 * Finds the title, result text, input, confirm and cancel views of a ReplyDialog and stores them
 * in its fields. The one-argument form searches the window's decor view. unbind nulls all five
 * fields and throws if called again.
 */
package com.jalrozo.todaynail.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class ReplyDialog_ViewBinding implements Unbinder {
  private ReplyDialog target;

  public ReplyDialog_ViewBinding(ReplyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplyDialog_ViewBinding(ReplyDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view type differs, so the dialog never holds
    // a null field once binding succeeds.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.contents = Utils.findRequiredViewAsType(source, R.id.contents, "field 'contents'", TextView.class);
    target.editContents = Utils.findRequiredViewAsType(source, R.id.edit_contents, "field 'editContents'", EditText.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
  }

  @Override
  public void unbind() {
    ReplyDialog target = this.target;
    // The target reference doubles as the flag that the fields are still bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.contents = null;
    target.editContents = null;
    target.confirm = null;
    target.cancel = null;
  }
}
