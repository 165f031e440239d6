/*
 * Connects DesignHomeFragment's six annotated view fields to views under a given root, and later
 * clears them. The constructor looks up each id under source and assigns the view to the target.
 * findRequiredViewAsType throws an exception naming the field when a view is absent or has another
 * type. unbind nulls the same fields.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class DesignHomeFragment_ViewBinding implements Unbinder {
  private DesignHomeFragment target;

  public DesignHomeFragment_ViewBinding(DesignHomeFragment target, View source) {
    this.target = target;

    target.pickPager = Utils.findRequiredViewAsType(source, R.id.pick_pager, "field 'pickPager'", ViewPager.class);
    target.currentPage = Utils.findRequiredViewAsType(source, R.id.current_page, "field 'currentPage'", TextView.class);
    target.totalPage = Utils.findRequiredViewAsType(source, R.id.total_page, "field 'totalPage'", TextView.class);
    target.todayDesign = Utils.findRequiredViewAsType(source, R.id.today_design, "field 'todayDesign'", GridLayout.class);
    target.popularProduct = Utils.findRequiredViewAsType(source, R.id.popular_product, "field 'popularProduct'", GridLayout.class);
    target.tagProduct = Utils.findRequiredViewAsType(source, R.id.tag_product, "field 'tagProduct'", GridLayout.class);
  }

  @Override
  public void unbind() {
    DesignHomeFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickPager = null;
    target.currentPage = null;
    target.totalPage = null;
    target.todayDesign = null;
    target.popularProduct = null;
    target.tagProduct = null;
  }
}
