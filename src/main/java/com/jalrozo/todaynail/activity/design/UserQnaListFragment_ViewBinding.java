/*
 * Connects a UserQnaListFragment to the views in its layout and sends their clicks back to it. The
 * constructor finds each required view under the given source view and stores it in a fragment
 * field. It also gives the four filter tabs and the write button debouncing click listeners that
 * call the fragment's click methods. unbind nulls those fields and detaches the listeners, and it
 * can succeed only once per instance.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.PrimarySwipeRefreshLayout;

public class UserQnaListFragment_ViewBinding implements Unbinder {
  private UserQnaListFragment target;

  /**
   * These clickable views are kept here, apart from the fragment's fields, so unbind can detach
   * their listeners; the write button has no fragment field, so writeQuestionView is the only
   * reference to it.
   */
  private View allQnaView;

  private View completeQnaView;

  private View readyQnaView;

  private View myQnaView;

  private View writeQuestionView;

  public UserQnaListFragment_ViewBinding(final UserQnaListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source, and the quoted description
    // names the field or method in that error.
    target.refreshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'refreshWrapper'", PrimarySwipeRefreshLayout.class);
    // A view that is both a field and a click target is found once, cast to its field type and
    // then given a listener; DebouncingOnClickListener drops rapid repeat clicks, so a double tap
    // does not call the handler twice.
    view = Utils.findRequiredView(source, R.id.all_qna, "field 'allQna' and method 'clickAllQna'");
    target.allQna = Utils.castView(view, R.id.all_qna, "field 'allQna'", TextView.class);
    allQnaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllQna();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_qna, "field 'completeQna' and method 'clickCompleteQna'");
    target.completeQna = Utils.castView(view, R.id.complete_qna, "field 'completeQna'", TextView.class);
    completeQnaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCompleteQna();
      }
    });
    view = Utils.findRequiredView(source, R.id.ready_qna, "field 'readyQna' and method 'clickReadyQna'");
    target.readyQna = Utils.castView(view, R.id.ready_qna, "field 'readyQna'", TextView.class);
    readyQnaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReadyQna();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_qna, "field 'myQna' and method 'clickMyQna'");
    target.myQna = Utils.castView(view, R.id.my_qna, "field 'myQna'", TextView.class);
    myQnaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyQna();
      }
    });
    target.qnaTotal = Utils.findRequiredViewAsType(source, R.id.qna_total, "field 'qnaTotal'", TextView.class);
    target.qnaListView = Utils.findRequiredViewAsType(source, R.id.qna_list_view, "field 'qnaListView'", RecyclerView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.write_question, "method 'clickWriteQuestion'");
    writeQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWriteQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    UserQnaListFragment target = this.target;
    // A second call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshWrapper = null;
    target.allQna = null;
    target.completeQna = null;
    target.readyQna = null;
    target.myQna = null;
    target.qnaTotal = null;
    target.qnaListView = null;
    target.noList = null;
    target.pageLoader = null;

    // Clearing the listeners drops the anonymous listeners, which hold the fragment, so the views
    // no longer keep it reachable.
    allQnaView.setOnClickListener(null);
    allQnaView = null;
    completeQnaView.setOnClickListener(null);
    completeQnaView = null;
    readyQnaView.setOnClickListener(null);
    readyQnaView = null;
    myQnaView.setOnClickListener(null);
    myQnaView = null;
    writeQuestionView.setOnClickListener(null);
    writeQuestionView = null;
  }
}
