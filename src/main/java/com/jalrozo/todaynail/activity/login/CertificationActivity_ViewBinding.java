/*
 * Butter Knife binding for the sign-in hub. It routes clicks on the Kakao login, email login and
 * email join views to their activity methods, and keeps each view so unbind can detach its
 * listener.
 */
package com.jalrozo.todaynail.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class CertificationActivity_ViewBinding implements Unbinder {
  private CertificationActivity target;

  private View viewKakaoLogin;

  private View viewEmailLogin;

  private View viewEmailJoin;

  public CertificationActivity_ViewBinding(CertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    this.target = target;

    View view;
    // The shared local is reused for each of the three views; the field copy is what unbind later
    // uses.
    view = Utils.findRequiredView(source, R.id.kakao_login, "method 'clickKakaoLogin'");
    viewKakaoLogin = view;
    // Debounced, so clicks that come before the main thread re-enables the listener are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKakaoLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_login, "method 'clickEmailLogin'");
    viewEmailLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEmailLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_join, "method 'clickEmailJoin'");
    viewEmailJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEmailJoin();
      }
    });
  }

  @Override
  public void unbind() {
    CertificationActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed so the views no longer reach the activity through the anonymous
    // classes.
    viewKakaoLogin.setOnClickListener(null);
    viewKakaoLogin = null;
    viewEmailLogin.setOnClickListener(null);
    viewEmailLogin = null;
    viewEmailJoin.setOnClickListener(null);
    viewEmailJoin = null;
  }
}
