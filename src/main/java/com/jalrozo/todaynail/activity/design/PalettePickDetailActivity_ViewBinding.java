/*
 * Looks up PalettePickDetailActivity's list view by id into its field and routes taps on the back
 * button to clickBackButton through a listener that filters repeat taps. unbind clears the field
 * and the button's listener, and throws if the binding was already cleared.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class PalettePickDetailActivity_ViewBinding implements Unbinder {
  private PalettePickDetailActivity target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View viewBackButton;

  public PalettePickDetailActivity_ViewBinding(PalettePickDetailActivity target) {
    // The decor view is the root searched, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public PalettePickDetailActivity_ViewBinding(final PalettePickDetailActivity target, View source) {
    this.target = target;

    View view;
    target.pickDetailListView = Utils.findRequiredViewAsType(source, R.id.pick_detail_list_view, "field 'pickDetailListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    PalettePickDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickDetailListView = null;

    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
