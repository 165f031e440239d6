/*
 * Finds the WebviewActivity's views in a root view, by default the window's decor view. It sets
 * click listeners that call clickCartButton and clickBackButton, and keeps those two views so
 * unbind can remove the listeners. DebouncingOnClickListener suppresses rapid repeat clicks.
 */
package com.jalrozo.todaynail.activity.store;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  private View cartButtonView;
  private View backButtonView;

  public WebviewActivity_ViewBinding(WebviewActivity target) {
    // With no root given, lookups search the whole window, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    this.target = target;

    View view;
    target.refreshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'refreshWrapper'", PrimarySwipeRefreshLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", FrameLayout.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    // cart_button is both a field and a click target, so it is found once, cast, and kept for
    // unbind. back_button only gets a listener and no field.
    view = Utils.findRequiredView(source, R.id.cart_button, "field 'cartButton' and method 'clickCartButton'");
    target.cartButton = Utils.castView(view, R.id.cart_button, "field 'cartButton'", FrameLayout.class);
    cartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCartButton();
      }
    });
    target.cartNotEmpty = Utils.findRequiredViewAsType(source, R.id.cart_not_empty, "field 'cartNotEmpty'", ImageView.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    // unbind may run only once. Afterwards every field is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshWrapper = null;
    target.topBar = null;
    target.topTitle = null;
    target.cartButton = null;
    target.cartNotEmpty = null;
    target.pageLoader = null;
    target.webView = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    cartButtonView.setOnClickListener(null);
    cartButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
