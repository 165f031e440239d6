/*
 * Connects the activity's annotated views and clicks. The constructor looks up the two grids and
 * the strip by id, and these lookups fail if a view is missing or has the wrong type. It then
 * attaches debounced listeners that call clickContentsEdit and clickBackButton. unbind nulls those
 * fields and listeners, and a second unbind throws because target has already been cleared.
 */
package com.jalrozo.todaynail.activity.editor;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class ImageSelectorActivity_ViewBinding implements Unbinder {
  private ImageSelectorActivity target;

  private View imageSelectView;
  private View backButtonView;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public ImageSelectorActivity_ViewBinding(ImageSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageSelectorActivity_ViewBinding(final ImageSelectorActivity target, View source) {
    this.target = target;

    View view;
    target.folderList = Utils.findRequiredViewAsType(source, R.id.folder_list, "field 'folderList'", GridView.class);
    target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", GridView.class);
    target.selectedImageList = Utils.findRequiredViewAsType(source, R.id.selected_image_list, "field 'selectedImageList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_select, "method 'clickContentsEdit'");
    imageSelectView = view;
    // The debounced listener drops a rapid repeat tap, so one press starts the editor only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContentsEdit();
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
    ImageSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderList = null;
    target.imageList = null;
    target.selectedImageList = null;

    imageSelectView.setOnClickListener(null);
    imageSelectView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
