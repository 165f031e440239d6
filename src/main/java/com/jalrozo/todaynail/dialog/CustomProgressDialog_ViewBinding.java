/*
 * Fills six view fields of a CustomProgressDialog: the two section wrappers, the progress message,
 * and the result title, contents and confirm button. unbind() nulls them again. The one-argument
 * constructor searches the dialog's decor view, and a second unbind() throws
 * IllegalStateException.
 */
package com.jalrozo.todaynail.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class CustomProgressDialog_ViewBinding implements Unbinder {
  private CustomProgressDialog target;

  public CustomProgressDialog_ViewBinding(CustomProgressDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomProgressDialog_ViewBinding(CustomProgressDialog target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or mismatched view type throws, with the field named
    // in the message, so the layout must contain all six ids.
    target.progressWrapper = Utils.findRequiredViewAsType(source, R.id.progress_wrapper, "field 'progressWrapper'", LinearLayout.class);
    target.progressMsg = Utils.findRequiredViewAsType(source, R.id.progress_msg, "field 'progressMsg'", TextView.class);
    target.resultWrapper = Utils.findRequiredViewAsType(source, R.id.result_wrapper, "field 'resultWrapper'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.contents = Utils.findRequiredViewAsType(source, R.id.contents, "field 'contents'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
  }

  @Override
  public void unbind() {
    CustomProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's fields are null, and any setter called later would fail.
    target.progressWrapper = null;
    target.progressMsg = null;
    target.resultWrapper = null;
    target.title = null;
    target.contents = null;
    target.confirm = null;
  }
}
