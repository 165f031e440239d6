/*
 * Fills CartFragment's three bound view fields from the inflated layout and clears them again on
 * unbind. The constructor looks up each id and fails if a view is missing or has the wrong type.
 * unbind works once, and a second call throws IllegalStateException.
 */
package com.jalrozo.todaynail.activity.store;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

public class CartFragment_ViewBinding implements Unbinder {
    private CartFragment target;

    public CartFragment_ViewBinding(CartFragment target, View source) {
        this.target = target;

        target.refreshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'refreshWrapper'", PrimarySwipeRefreshLayout.class);
        target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        CartFragment target = this.target;
        // A cleared target marks the binding as already undone, which is why a repeated unbind
        // fails here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshWrapper = null;
        target.pageLoader = null;
        target.webView = null;
    }
}
