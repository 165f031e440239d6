/*
 * Butter Knife view binding for the image selector screen. The constructor looks up the required
 * views in the given root, stores the two grids on the activity and wires the back button to
 * clickBackButton. unbind undoes each of those steps.
 */
package com.jalrozo.todaynail.activity.editor;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

/**
 * Butter Knife binding for SingleCropedImageSelectorActivity: the two grids and the back button.
 */
public class SingleCropedImageSelectorActivity_ViewBinding implements Unbinder {
  private SingleCropedImageSelectorActivity target;

  private View backButtonView;

  public SingleCropedImageSelectorActivity_ViewBinding(SingleCropedImageSelectorActivity target) {
    // With no root given, views are searched in the activity window's decor view, so this must run
    // after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public SingleCropedImageSelectorActivity_ViewBinding(final SingleCropedImageSelectorActivity target, View source) {
    this.target = target;

    View view;
    target.folderList = Utils.findRequiredViewAsType(source, R.id.folder_list, "field 'folderList'", GridView.class);
    target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", GridView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    backButtonView = view;
    // The debouncing listener drops extra clicks that arrive before the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    SingleCropedImageSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderList = null;
    target.imageList = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
