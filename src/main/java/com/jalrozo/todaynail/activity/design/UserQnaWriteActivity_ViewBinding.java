/*
 * Connects a UserQnaWriteActivity to its layout's views and click handlers. The one-argument
 * constructor binds against the window's decor view. The two-argument constructor finds each
 * required view, assigns it to the activity's fields and gives the add-image, upload and back
 * buttons debouncing listeners. unbind nulls those fields and detaches the listeners, and it can
 * succeed only once per instance.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class UserQnaWriteActivity_ViewBinding implements Unbinder {
  private UserQnaWriteActivity target;

  /**
   * These clickable views are kept so unbind can remove their listeners; the upload and back
   * buttons have no activity field, so these are their only references.
   */
  private View addImageView;

  private View uploadQnaView;

  private View backButtonView;

  public UserQnaWriteActivity_ViewBinding(UserQnaWriteActivity target) {
    // The decor view is the root of the whole window, so the lookups succeed once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  public UserQnaWriteActivity_ViewBinding(final UserQnaWriteActivity target, View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", LinearLayout.class);
    // The description string names both the field and the click method, so a missing view is
    // reported against both.
    view = Utils.findRequiredView(source, R.id.add_image, "field 'addImage' and method 'clickAddImage'");
    target.addImage = Utils.castView(view, R.id.add_image, "field 'addImage'", FrameLayout.class);
    addImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddImage();
      }
    });
    target.imageCnt = Utils.findRequiredViewAsType(source, R.id.image_cnt, "field 'imageCnt'", TextView.class);
    target.qnaTitle = Utils.findRequiredViewAsType(source, R.id.qna_title, "field 'qnaTitle'", EditText.class);
    target.qnaText = Utils.findRequiredViewAsType(source, R.id.qna_text, "field 'qnaText'", EditText.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_qna, "method 'clickUploadQna'");
    uploadQnaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUploadQna();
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
    UserQnaWriteActivity target = this.target;
    // A second call throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.imageList = null;
    target.addImage = null;
    target.imageCnt = null;
    target.qnaTitle = null;
    target.qnaText = null;
    target.pageLoader = null;

    addImageView.setOnClickListener(null);
    addImageView = null;
    uploadQnaView.setOnClickListener(null);
    uploadQnaView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
