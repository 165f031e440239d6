/*
 * ButterKnife binding for the settings screen. The constructor looks up each view in the given
 * root, assigns the activity's five view fields and attaches click listeners that call the
 * matching activity methods. It also keeps each clickable view in a field here, so that unbind can
 * detach its listener. unbind clears the activity fields and those listeners, and it can run only
 * once.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class ConfigActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private ConfigActivity target;

  /**
   * Kept only so that unbind can remove the listener set on this view; the same holds for each
   * view field below.
   */
  private View view7f0a020e;

  private View view7f0a0196;

  private View view7f0a01b7;

  private View view7f0a02f0;

  private View view7f0a01f9;

  private View view7f0a018f;

  private View view7f0a01da;

  private View view7f0a0068;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set; onCreate
   * sets it before calling bind.
   */
  public ConfigActivity_ViewBinding(ConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfigActivity_ViewBinding(final ConfigActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the id is missing from the layout or the view has another
    // type, rather than leaving a null field.
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionName'", TextView.class);
    // The switch is looked up once and used both as the field and as the click target; the
    // description string is what a failure message names.
    view = Utils.findRequiredView(source, R.id.push_yn, "field 'pushYn' and method 'clickPushYn'");
    target.pushYn = Utils.castView(view, R.id.push_yn, "field 'pushYn'", Switch.class);
    view7f0a020e = view;
    // The debouncing listener drops a repeated tap that comes before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPushYn();
      }
    });
    view = Utils.findRequiredView(source, R.id.marketing_yn, "field 'marketingYn' and method 'clickMarketingYn'");
    target.marketingYn = Utils.castView(view, R.id.marketing_yn, "field 'marketingYn'", Switch.class);
    view7f0a0196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMarketingYn();
      }
    });
    view = Utils.findRequiredView(source, R.id.night_yn, "field 'nightYn' and method 'clickNightYn'");
    target.nightYn = Utils.castView(view, R.id.night_yn, "field 'nightYn'", Switch.class);
    view7f0a01b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNightYn();
      }
    });
    // Views bound only for a click get no field on the activity.
    view = Utils.findRequiredView(source, R.id.use_term, "method 'clickShowUseTerm'");
    view7f0a02f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowUseTerm();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'clickShowPrivacy'");
    view7f0a01f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'clickLogout'");
    view7f0a018f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.palette_leave, "method 'clickPaletteLeave'");
    view7f0a01da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPaletteLeave();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    view7f0a0068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    ConfigActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageLoader = null;
    target.versionName = null;
    target.pushYn = null;
    target.marketingYn = null;
    target.nightYn = null;

    // Detaching each listener releases the anonymous listener, which holds a reference to the
    // activity.
    view7f0a020e.setOnClickListener(null);
    view7f0a020e = null;
    view7f0a0196.setOnClickListener(null);
    view7f0a0196 = null;
    view7f0a01b7.setOnClickListener(null);
    view7f0a01b7 = null;
    view7f0a02f0.setOnClickListener(null);
    view7f0a02f0 = null;
    view7f0a01f9.setOnClickListener(null);
    view7f0a01f9 = null;
    view7f0a018f.setOnClickListener(null);
    view7f0a018f = null;
    view7f0a01da.setOnClickListener(null);
    view7f0a01da = null;
    view7f0a0068.setOnClickListener(null);
    view7f0a0068 = null;
  }
}
