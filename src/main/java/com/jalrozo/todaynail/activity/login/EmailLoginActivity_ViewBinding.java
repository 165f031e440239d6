/*
 * Connects EmailLoginActivity's views and click handlers: the constructor looks up the three
 * fields by id and attaches click listeners that call emailLogin and onBackPressed. It keeps the
 * clicked views so that unbind can detach their listeners. unbind clears the fields and listeners;
 * a second call throws.
 */
package com.jalrozo.todaynail.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class EmailLoginActivity_ViewBinding implements Unbinder {
  private EmailLoginActivity target;

  private View view7f0a00ed;

  private View view7f0a0068;

  @UiThread
  public EmailLoginActivity_ViewBinding(EmailLoginActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailLoginActivity_ViewBinding(final EmailLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the
    // description names the field in that error.
    target.user_id = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'user_id'", EditText.class);
    target.user_pw = Utils.findRequiredViewAsType(source, R.id.user_pw, "field 'user_pw'", EditText.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.email_login, "method 'emailLogin'");
    view7f0a00ed = view;
    // A debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.emailLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackPressed'");
    view7f0a0068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailLoginActivity target = this.target;
    // A non-null target marks live bindings, so clearing twice is reported rather than silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_id = null;
    target.user_pw = null;
    target.loading = null;

    // Detaching the listeners stops the views from holding callbacks into the activity after
    // unbinding.
    view7f0a00ed.setOnClickListener(null);
    view7f0a00ed = null;
    view7f0a0068.setOnClickListener(null);
    view7f0a0068 = null;
  }
}
