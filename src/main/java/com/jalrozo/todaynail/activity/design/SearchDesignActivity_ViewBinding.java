/*
 * Connects SearchDesignActivity's annotated fields and handlers to views. search_text becomes both
 * the searchText field and the source of editor actions for keyupDesignSearchInput. search_button
 * and back_button route clicks to clickSearchButton and clickBackButton. Each view with a listener
 * is kept in a field so that unbind can detach its listener after clearing the activity's view
 * fields.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.TabLayoutViewPager;

public class SearchDesignActivity_ViewBinding implements Unbinder {
  private SearchDesignActivity target;

  private View view7f0a0258;

  private View view7f0a024d;

  private View view7f0a0068;

  public SearchDesignActivity_ViewBinding(SearchDesignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchDesignActivity_ViewBinding(final SearchDesignActivity target, View source) {
    this.target = target;

    View view;
    // search_text is looked up once and then cast, because the same view serves both as a field
    // and as the source of a handler.
    view = Utils.findRequiredView(source, R.id.search_text, "field 'searchText' and method 'keyupDesignSearchInput'");
    target.searchText = Utils.castView(view, R.id.search_text, "field 'searchText'", EditText.class);
    // The editor listener returns whatever keyupDesignSearchInput returns, so that method decides
    // whether the action counts as consumed.
    view7f0a0258 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.keyupDesignSearchInput(textView, actionId, event);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.tabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'tabPager'", TabLayoutViewPager.class);
    view = Utils.findRequiredView(source, R.id.search_button, "method 'clickSearchButton'");
    view7f0a024d = view;
    // Debouncing drops a click that quickly follows another, so one tap runs a single search on
    // both fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSearchButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    view7f0a0068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    SearchDesignActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are cleared before the listeners are removed. Afterwards the activity no
    // longer references these views, and the views no longer call back into the activity.
    target.searchText = null;
    target.tabLayout = null;
    target.tabPager = null;

    ((TextView) view7f0a0258).setOnEditorActionListener(null);
    view7f0a0258 = null;
    view7f0a024d.setOnClickListener(null);
    view7f0a024d = null;
    view7f0a0068.setOnClickListener(null);
    view7f0a0068 = null;
  }
}
