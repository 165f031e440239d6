/*
 * Fills the three view fields of a CustomAlertDialog from its layout and clears them again in
 * unbind(). The one-argument constructor searches the dialog's decor view. unbind() works once; a
 * second call throws IllegalStateException.
 */
package com.jalrozo.todaynail.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class CustomAlertDialog_ViewBinding implements Unbinder {
  private CustomAlertDialog target;

  public CustomAlertDialog_ViewBinding(CustomAlertDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomAlertDialog_ViewBinding(CustomAlertDialog target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, and the message names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.contents = Utils.findRequiredViewAsType(source, R.id.contents, "field 'contents'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
  }

  @Override
  public void unbind() {
    CustomAlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.contents = null;
    target.confirm = null;
  }
}
