/*
 * Wires an InquireDialog to its layout. It stores the inquiry EditText in the dialog's field and
 * routes clicks on the cancel and confirm views to clickCanncel and clickConfirm. References to
 * both views are kept so that unbind can remove their listeners and then clear the field.
 */
package com.jalrozo.todaynail.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class InquireDialog_ViewBinding implements Unbinder {
  private InquireDialog target;

  /**
   * Holds the cancel view only so that unbind can detach its listener.
   */
  private View view2131361916;

  private View view2131361960;

  public InquireDialog_ViewBinding(InquireDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public InquireDialog_ViewBinding(final InquireDialog target, View source) {
    this.target = target;

    View view;
    target.inquireText = Utils.findRequiredViewAsType(source, R.id.inquire_text, "field 'inquireText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'clickCanncel'");
    view2131361916 = view;
    // DebouncingOnClickListener ignores further clicks until the click being handled has been
    // posted through, so a quick double tap does not send the inquiry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCanncel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'clickConfirm'");
    view2131361960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    InquireDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inquireText = null;

    // The listeners are removed before the references are dropped, so the views can no longer call
    // into a dialog that is gone.
    view2131361916.setOnClickListener(null);
    view2131361916 = null;
    view2131361960.setOnClickListener(null);
    view2131361960 = null;
  }
}
