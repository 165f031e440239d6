/*
 * Connects a tab design list activity to its layout. It finds seven required views by id and
 * assigns them to the activity's fields, then sends back-button clicks to clickBackButton. unbind
 * reverses both steps and may be called only once.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalrozo.todaynail.R;

public class TabDesignListActivity_ViewBinding implements Unbinder {
  private TabDesignListActivity target;

  /**
   * The back button, kept so unbind can remove its click listener.
   */
  private View view2131361896;

  public TabDesignListActivity_ViewBinding(TabDesignListActivity target) {
    // Binds against the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TabDesignListActivity_ViewBinding(final TabDesignListActivity target, View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.listWrapper = Utils.findRequiredViewAsType(source, R.id.list_wrapper, "field 'listWrapper'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.cardListView = Utils.findRequiredViewAsType(source, R.id.card_list_view, "field 'cardListView'", GridView.class);
    target.feedListView = Utils.findRequiredViewAsType(source, R.id.feed_list_view, "field 'feedListView'", ListView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    view2131361896 = view;
    // The debouncing listener ignores a second click that arrives before it re-enables itself, so
    // a quick double tap calls clickBackButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    TabDesignListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.topTitle = null;
    target.listWrapper = null;
    target.tabLayout = null;
    target.cardListView = null;
    target.feedListView = null;
    target.noList = null;
    target.pageLoader = null;

    // Removing the listener drops the button's reference back to the activity.
    view2131361896.setOnClickListener(null);
    view2131361896 = null;
  }
}
