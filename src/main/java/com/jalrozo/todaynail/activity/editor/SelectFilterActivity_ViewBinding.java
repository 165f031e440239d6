/*
 * Connects SelectFilterActivity to its layout: the group container goes into the activity's field,
 * and the confirm and back views forward debounced clicks to clickConfirm and clickBackButton.
 * unbind() clears the field and both listeners, and throws if called a second time.
 */
package com.jalrozo.todaynail.activity.editor;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

/**
 * Butter Knife binding for SelectFilterActivity: the group container, confirm and back.
 */
public class SelectFilterActivity_ViewBinding implements Unbinder {
  private SelectFilterActivity target;

  private View filterConfirmView;
  private View backButtonView;

  public SelectFilterActivity_ViewBinding(SelectFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectFilterActivity_ViewBinding(final SelectFilterActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if filter_group_list is missing or is not a LinearLayout, so
    // drawFilterGroups can add to it without a null check.
    target.filterGroupList = Utils.findRequiredViewAsType(source, R.id.filter_group_list, "field 'filterGroupList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.filter_confirm, "method 'clickConfirm'");
    filterConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    SelectFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterGroupList = null;

    // Removing the listeners stops the views from keeping the finished activity reachable through
    // their handlers.
    filterConfirmView.setOnClickListener(null);
    filterConfirmView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
