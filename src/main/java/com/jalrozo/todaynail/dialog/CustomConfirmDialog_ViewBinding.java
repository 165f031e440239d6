/*
 * Fills the title, contents, confirm and cancel fields of a CustomConfirmDialog from its layout,
 * and nulls them in unbind(). The one-argument constructor searches the dialog's decor view. A
 * second unbind() throws IllegalStateException.
 */
package com.jalrozo.todaynail.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class CustomConfirmDialog_ViewBinding implements Unbinder {
  private CustomConfirmDialog target;

  public CustomConfirmDialog_ViewBinding(CustomConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomConfirmDialog_ViewBinding(CustomConfirmDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.contents = Utils.findRequiredViewAsType(source, R.id.contents, "field 'contents'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
  }

  @Override
  public void unbind() {
    CustomConfirmDialog target = this.target;
    // The target is cleared before the fields, so an unbind that fails part way still counts as
    // done.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.contents = null;
    target.confirm = null;
    target.cancel = null;
  }
}
