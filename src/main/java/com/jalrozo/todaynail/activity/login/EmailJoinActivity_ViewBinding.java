/*
 * Connects EmailJoinActivity to its layout. The constructor looks up each required view in the
 * source view, stores the form views in the activity's public fields and attaches click listeners
 * that forward to the activity's handlers. Every view that gets a listener is also kept in a field
 * here, so unbind can detach it later. unbind clears the activity's view fields and all listeners,
 * and works once only: a second call throws IllegalStateException.
 */
package com.jalrozo.todaynail.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class EmailJoinActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private EmailJoinActivity target;

  /**
   * This field and those below keep the views that receive click listeners, so unbind can remove
   * each listener.
   */
  private View view7f0a0068;

  private View view7f0a00ec;

  private View view7f0a0195;

  private View view7f0a01c6;

  private View view7f0a02ee;

  private View view7f0a0052;

  private View view7f0a02ef;

  private View view7f0a01fb;

  private View view7f0a01fa;

  /**
   * Uses the window's decor view as the search root, so it must run after setContentView has
   * inflated the layout.
   */
  public EmailJoinActivity_ViewBinding(EmailJoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmailJoinActivity_ViewBinding(final EmailJoinActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes the lookup throw; the description string
    // names the field in that error.
    target.user_id = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'user_id'", EditText.class);
    target.nick_name = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nick_name'", EditText.class);
    target.user_pw = Utils.findRequiredViewAsType(source, R.id.user_pw, "field 'user_pw'", EditText.class);
    target.user_repw = Utils.findRequiredViewAsType(source, R.id.user_repw, "field 'user_repw'", EditText.class);
    // Each agreement box is looked up once, then used both as a field and as a click target. The
    // description names both for error reporting.
    view = Utils.findRequiredView(source, R.id.old_agree, "field 'oldAgree' and method 'clickOldAgree'");
    target.oldAgree = Utils.castView(view, R.id.old_agree, "field 'oldAgree'", CheckBox.class);
    view7f0a01c6 = view;
    // The listener forwards taps to the handler and debounces rapid repeat taps. The handler then
    // reads the already-toggled isChecked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOldAgree(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_agree, "field 'useAgree' and method 'clickUseAgree'");
    target.useAgree = Utils.castView(view, R.id.use_agree, "field 'useAgree'", CheckBox.class);
    view7f0a02ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUseAgree(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_agree, "field 'privacyAgree' and method 'clickPrivacyAgree'");
    target.privacyAgree = Utils.castView(view, R.id.privacy_agree, "field 'privacyAgree'", CheckBox.class);
    view7f0a01fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacyAgree(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.marketing_agree, "field 'marketingAgree' and method 'clickMarketingAgree'");
    target.marketingAgree = Utils.castView(view, R.id.marketing_agree, "field 'marketingAgree'", CheckBox.class);
    view7f0a0195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMarketingAgree(p0);
      }
    });
    // The overlay is only assigned to a field; it has no listener.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
    // The join button gets a listener but no field in the activity.
    view = Utils.findRequiredView(source, R.id.email_join, "method 'emailJoin'");
    view7f0a00ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailJoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackPressed'");
    view7f0a0068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // The clicked view p0 is passed on, and clickAllAgree casts it to CheckBox.
    view = Utils.findRequiredView(source, R.id.all_agree, "method 'clickAllAgree'");
    view7f0a0052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllAgree(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_detail, "method 'clickUseAgreeDetail'");
    view7f0a02ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUseAgreeDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_detail, "method 'clickPrivacyAgreeDetail'");
    view7f0a01fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacyAgreeDetail();
      }
    });
  }

  @Override
  public void unbind() {
    EmailJoinActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views.
    target.user_id = null;
    target.nick_name = null;
    target.user_pw = null;
    target.user_repw = null;
    target.oldAgree = null;
    target.useAgree = null;
    target.privacyAgree = null;
    target.marketingAgree = null;
    target.loading = null;

    // Each listener is removed before its field is cleared; each anonymous listener holds the
    // target activity.
    view7f0a01c6.setOnClickListener(null);
    view7f0a01c6 = null;
    view7f0a02ee.setOnClickListener(null);
    view7f0a02ee = null;
    view7f0a01fa.setOnClickListener(null);
    view7f0a01fa = null;
    view7f0a0195.setOnClickListener(null);
    view7f0a0195 = null;
    view7f0a00ec.setOnClickListener(null);
    view7f0a00ec = null;
    view7f0a0068.setOnClickListener(null);
    view7f0a0068 = null;
    view7f0a0052.setOnClickListener(null);
    view7f0a0052 = null;
    view7f0a02ef.setOnClickListener(null);
    view7f0a02ef = null;
    view7f0a01fb.setOnClickListener(null);
    view7f0a01fb = null;
  }
}
