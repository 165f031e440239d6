/*
 * Binds KakaoJoinActivity's annotated fields and click handlers to views from its layout, and
 * undoes that in unbind. For each id it looks up the view, failing with the given description if
 * the view is absent or of the wrong type. It then assigns the target field and, for clickable
 * views, installs a debouncing listener that forwards to the matching method. Each clickable view
 * is also kept in a private field so unbind can remove its listener. Calling unbind a second time
 * throws.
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

public class KakaoJoinActivity_ViewBinding implements Unbinder {
    private KakaoJoinActivity target;

    /**
     * Held only so unbind can detach its click listener; each of the eight private View fields
     * pairs with one clickable view.
     */
    private View view7f0a0169;

    private View view7f0a01c6;

    private View view7f0a02ee;

    private View view7f0a01fa;

    private View view7f0a0195;

    private View view7f0a0052;

    private View view7f0a02ef;

    private View view7f0a01fb;

    /**
     * Used for an activity: the window's decor view is the root searched for each id.
     */
    public KakaoJoinActivity_ViewBinding(KakaoJoinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public KakaoJoinActivity_ViewBinding(final KakaoJoinActivity target, View source) {
        this.target = target;

        View view;
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.nick_name = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nick_name'", EditText.class);
        // Uses findRequiredView then castView because the view is needed both as a field and as a
        // click target; the description names both, so a missing id reports which field and method
        // depend on it.
        view = Utils.findRequiredView(source, R.id.old_agree, "field 'oldAgree' and method 'clickOldAgree'");
        target.oldAgree = Utils.castView(view, R.id.old_agree, "field 'oldAgree'", CheckBox.class);
        view7f0a01c6 = view;
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is
        // still being debounced, then forwards the clicked view to the handler.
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
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
        // kakao_join, all_agree and the two detail links have no field in the activity, so only
        // the listener reference is kept.
        view = Utils.findRequiredView(source, R.id.kakao_join, "method 'kakaoJoin'");
        view7f0a0169 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.kakaoJoin();
            }
        });
        view = Utils.findRequiredView(source, R.id.all_agree, "method 'clickAllAgree'");
        view7f0a0052 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view through so clickAllAgree can cast it to CheckBox and
                // read its new checked state.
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
        KakaoJoinActivity target = this.target;
        // target is nulled before any field is cleared, so a repeated unbind fails here instead of
        // touching the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's bound fields are null, so code that reads them must not run
        // after unbind.
        target.email = null;
        target.nick_name = null;
        target.oldAgree = null;
        target.useAgree = null;
        target.privacyAgree = null;
        target.marketingAgree = null;
        target.loading = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the activity.
        view7f0a01c6.setOnClickListener(null);
        view7f0a01c6 = null;
        view7f0a02ee.setOnClickListener(null);
        view7f0a02ee = null;
        view7f0a01fa.setOnClickListener(null);
        view7f0a01fa = null;
        view7f0a0195.setOnClickListener(null);
        view7f0a0195 = null;
        view7f0a0169.setOnClickListener(null);
        view7f0a0169 = null;
        view7f0a0052.setOnClickListener(null);
        view7f0a0052 = null;
        view7f0a02ef.setOnClickListener(null);
        view7f0a02ef = null;
        view7f0a01fb.setOnClickListener(null);
        view7f0a01fb = null;
    }
}
