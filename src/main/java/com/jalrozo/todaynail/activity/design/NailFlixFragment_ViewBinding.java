/*
 * Finds NailFlixFragment's refresh wrapper, list view and page loader inside the inflated fragment
 * view and assigns them to its fields. unbind sets them back to null once and throws if it is
 * called again.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

public class NailFlixFragment_ViewBinding implements Unbinder {
  private NailFlixFragment target;

  /**
   * Takes the inflated root as the source, because a fragment has no window to search from.
   */
  public NailFlixFragment_ViewBinding(NailFlixFragment target, View source) {
    this.target = target;

    target.refreshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'refreshWrapper'", PrimarySwipeRefreshLayout.class);
    target.videoListView = Utils.findRequiredViewAsType(source, R.id.video_list_view, "field 'videoListView'", ListView.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NailFlixFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshWrapper = null;
    target.videoListView = null;
    target.pageLoader = null;
  }
}
