/*
 * Binds LongTextActivity's webView field to the view with id webview, searching the decor view
 * when the one-argument constructor is used, and clears it in unbind. There are no click handlers.
 * A missing or non-WebView view fails at binding time, and a second unbind throws.
 */
package com.jalrozo.todaynail.activity.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class LongTextActivity_ViewBinding implements Unbinder {
    private LongTextActivity target;

    public LongTextActivity_ViewBinding(LongTextActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LongTextActivity_ViewBinding(LongTextActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        LongTextActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
