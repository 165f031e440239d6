/*
 * Connects InstaSelectorActivity to its layout: three views are looked up into the activity's
 * fields, and two views get click handlers that call back into the activity. The views with
 * handlers are kept in this object's own fields so unbind() can detach their listeners and release
 * everything. A second unbind() throws.
 */
package com.jalrozo.todaynail.activity.editor;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

/**
 * Butter Knife binding for InstaSelectorActivity: the authorize page, the media grid, the loader,
 * confirm and back.
 */
public class InstaSelectorActivity_ViewBinding implements Unbinder {
  private InstaSelectorActivity target;

  private View mediaSelectView;
  private View backButtonView;

  public InstaSelectorActivity_ViewBinding(InstaSelectorActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public InstaSelectorActivity_ViewBinding(final InstaSelectorActivity target, View source) {
    this.target = target;

    View view;
    target.instaAuthView = Utils.findRequiredViewAsType(source, R.id.insta_auth_view, "field 'instaAuthView'", WebView.class);
    target.mediaList = Utils.findRequiredViewAsType(source, R.id.media_list, "field 'mediaList'", GridView.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
    // Each required lookup throws if the id is absent from the layout, naming the field or method
    // in the message.
    view = Utils.findRequiredView(source, R.id.media_select, "method 'clickMediaSelect'");
    mediaSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMediaSelect();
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
    InstaSelectorActivity target = this.target;
    // Copying target to a local first lets this check reject a repeated unbind before anything is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instaAuthView = null;
    target.mediaList = null;
    target.pageLoader = null;

    mediaSelectView.setOnClickListener(null);
    mediaSelectView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
