/*
 * Routes clicks on the modify and remove views of a MyDesignMenuDialog to clickModifyDesign and
 * clickRemoveDesign. The dialog has no bound fields, so only the two view references are kept,
 * which lets unbind remove their listeners.
 */
package com.jalrozo.todaynail.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class MyDesignMenuDialog_ViewBinding implements Unbinder {
  private MyDesignMenuDialog target;

  private View view2131362211;

  private View view2131362336;

  public MyDesignMenuDialog_ViewBinding(MyDesignMenuDialog target) {
    // The views are searched in the dialog window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyDesignMenuDialog_ViewBinding(final MyDesignMenuDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.modify_design, "method 'clickModifyDesign'");
    view2131362211 = view;
    // The debouncing listener drops a repeat click until the current one has been handled, which
    // stops a double tap from opening the editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickModifyDesign();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_design, "method 'clickRemoveDesign'");
    view2131362336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemoveDesign();
      }
    });
  }

  @Override
  public void unbind() {
    // This version clears the field directly, since no target fields need nulling; a second unbind
    // still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are cleared so that the views no longer reference the dialog.
    view2131362211.setOnClickListener(null);
    view2131362211 = null;
    view2131362336.setOnClickListener(null);
    view2131362336 = null;
  }
}
