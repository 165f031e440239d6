/*
 * Connects ReplyActivity's annotated fields and click handlers to its views. The constructor looks
 * up the refresh wrapper, the list and the empty-list text, and wires the reply_regist and
 * back_button clicks to replayRegist and clickBackButton. Those two views are kept in fields so
 * that unbind can remove their listeners and clear every reference.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

public class ReplyActivity_ViewBinding implements Unbinder {
  private ReplyActivity target;

  private View view7f0a0226;

  private View view7f0a0068;

  public ReplyActivity_ViewBinding(ReplyActivity target) {
    // With only the activity given, the decor view of its window is the root searched for every
    // id.
    this(target, target.getWindow().getDecorView());
  }

  public ReplyActivity_ViewBinding(final ReplyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing or the view has a
    // different type.
    target.refreshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'refreshWrapper'", PrimarySwipeRefreshLayout.class);
    target.replyList = Utils.findRequiredViewAsType(source, R.id.reply_list, "field 'replyList'", ListView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reply_regist, "method 'replayRegist'");
    view7f0a0226 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives in quick succession, so a
    // double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.replayRegist();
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
    ReplyActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshWrapper = null;
    target.replyList = null;
    target.noList = null;

    view7f0a0226.setOnClickListener(null);
    view7f0a0226 = null;
    view7f0a0068.setOnClickListener(null);
    view7f0a0068 = null;
  }
}
