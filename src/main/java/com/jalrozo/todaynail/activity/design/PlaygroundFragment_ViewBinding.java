/*
 * Connects PlaygroundFragment to its layout. The constructor fills the fragment's four view fields
 * and attaches click listeners to three more ids, each forwarding to one of the fragment's click
 * handlers. The clickable views are kept in fields so unbind can detach their listeners, and
 * unbind also nulls the fragment's fields.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.TabLayoutViewPager;

public class PlaygroundFragment_ViewBinding implements Unbinder {
  private PlaygroundFragment target;

  private View view7f0a012f;

  private View view7f0a0130;

  private View view7f0a0131;

  public PlaygroundFragment_ViewBinding(final PlaygroundFragment target, View source) {
    this.target = target;

    // This local is reused for each clickable id, and its value is saved to a field before it is
    // overwritten.
    View view;
    target.alarmBadge = Utils.findRequiredViewAsType(source, R.id.alarm_badge, "field 'alarmBadge'", ImageView.class);
    target.cartBadge = Utils.findRequiredViewAsType(source, R.id.cart_badge, "field 'cartBadge'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.tabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'tabPager'", TabLayoutViewPager.class);
    view = Utils.findRequiredView(source, R.id.goto_alarm, "method 'clickGotoAlarm'");
    view7f0a012f = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one is handled, so
    // a fast double tap starts the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickGotoAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_cart, "method 'clickGotoCart'");
    view7f0a0130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickGotoCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_search_design, "method 'clickGotoSearchDesign'");
    view7f0a0131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickGotoSearchDesign();
      }
    });
  }

  @Override
  public void unbind() {
    PlaygroundFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmBadge = null;
    target.cartBadge = null;
    target.tabLayout = null;
    target.tabPager = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    view7f0a012f.setOnClickListener(null);
    view7f0a012f = null;
    view7f0a0130.setOnClickListener(null);
    view7f0a0130 = null;
    view7f0a0131.setOnClickListener(null);
    view7f0a0131 = null;
  }
}
