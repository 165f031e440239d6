/*
 * Butter Knife view binding for the user story list fragment. It copies the list view, the
 * empty-list text and the page loader from the fragment's root view into the fragment's fields,
 * and nulls them on unbind.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

/**
 * Binds UserStoryListFragment's views from its root view. unbind() may run only once.
 */
public class UserStoryListFragment_ViewBinding implements Unbinder {
  private UserStoryListFragment target;

  public UserStoryListFragment_ViewBinding(UserStoryListFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the layout lacks that id, so a renamed
    // id breaks at bind time rather than later.
    target.feedListView = Utils.findRequiredViewAsType(source, R.id.feed_list_view, "field 'feedListView'", ListView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserStoryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedListView = null;
    target.noList = null;
    target.pageLoader = null;
  }
}
