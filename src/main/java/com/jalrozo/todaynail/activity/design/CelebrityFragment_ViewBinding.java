/*
 * Connects CelebrityFragment's four annotated view fields and three click methods to views found
 * under a given root view, and later detaches them. The constructor fills the fields, then
 * attaches a debouncing click listener to each button and keeps that button in its own field so
 * unbind can reach it again. unbind may succeed only once: it drops the target, nulls the
 * fragment's fields and removes the three listeners.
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

public class CelebrityFragment_ViewBinding implements Unbinder {
  private CelebrityFragment target;

  private View view2131362095;

  private View view2131362096;

  private View view2131362097;

  public CelebrityFragment_ViewBinding(final CelebrityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // the layout or the view has another type. The layout must therefore contain all four views.
    target.alarmBadge = Utils.findRequiredViewAsType(source, R.id.alarm_badge, "field 'alarmBadge'", ImageView.class);
    target.cartBadge = Utils.findRequiredViewAsType(source, R.id.cart_badge, "field 'cartBadge'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.tabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'tabPager'", TabLayoutViewPager.class);
    view = Utils.findRequiredView(source, R.id.goto_alarm, "method 'clickGotoAlarm'");
    view2131362095 = view;
    // The debouncing listener ignores a tap that follows another too closely, so a quick double
    // tap does not start the same activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGotoAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_cart, "method 'clickGotoCart'");
    view2131362096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGotoCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_search_design, "method 'clickGotoSearchDesign'");
    view2131362097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGotoSearchDesign();
      }
    });
  }

  @Override
  public void unbind() {
    CelebrityFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmBadge = null;
    target.cartBadge = null;
    target.tabLayout = null;
    target.tabPager = null;

    // The anonymous listeners hold the fragment through target. Clearing them stops the buttons
    // from keeping the fragment reachable after unbind.
    view2131362095.setOnClickListener(null);
    view2131362095 = null;
    view2131362096.setOnClickListener(null);
    view2131362096 = null;
    view2131362097.setOnClickListener(null);
    view2131362097 = null;
  }
}
