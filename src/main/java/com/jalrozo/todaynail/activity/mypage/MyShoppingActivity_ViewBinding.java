/*
 * Connects a MyShoppingActivity to its layout. The constructor stores the five delivery-count text
 * views in the activity's fields and attaches click listeners to ten views, each forwarding to the
 * matching handler on the activity. The clickable views are held only in private fields of this
 * binding, so that unbind can later remove their listeners. unbind may run at most once; it clears
 * the activity's fields and every listener, dropping the references to the activity that those
 * listeners hold.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class MyShoppingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here marks the binding as already cleared.
   */
  private MyShoppingActivity target;

  /**
   * Clickable views are kept only so that unbind can detach their listeners; each is assigned
   * once, in the constructor.
   */
  private View view2131362459;

  private View view2131362460;

  private View view2131362461;

  private View view2131362458;

  private View view2131362457;

  private View view2131362222;

  private View view2131362221;

  private View view2131362224;

  private View view2131362573;

  private View view2131361896;

  /**
   * Uses the window's decor view as the search root, so setContentView must come first, as it does
   * in MyShoppingActivity.onCreate.
   */
  public MyShoppingActivity_ViewBinding(MyShoppingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyShoppingActivity_ViewBinding(final MyShoppingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not a TextView, and
    // the quoted string names the field in that error.
    target.cntDelivery01 = Utils.findRequiredViewAsType(source, R.id.cnt_delivery01, "field 'cntDelivery01'", TextView.class);
    target.cntDelivery02 = Utils.findRequiredViewAsType(source, R.id.cnt_delivery02, "field 'cntDelivery02'", TextView.class);
    target.cntDelivery03 = Utils.findRequiredViewAsType(source, R.id.cnt_delivery03, "field 'cntDelivery03'", TextView.class);
    target.cntDelivery04 = Utils.findRequiredViewAsType(source, R.id.cnt_delivery04, "field 'cntDelivery04'", TextView.class);
    target.cntDelivery05 = Utils.findRequiredViewAsType(source, R.id.cnt_delivery05, "field 'cntDelivery05'", TextView.class);
    // Click targets need only a plain View, because the handlers take no arguments and the
    // listener ignores the clicked view.
    view = Utils.findRequiredView(source, R.id.status_pay_detail, "method 'clickStatusPayDetail'");
    view2131362459 = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished
    // dispatching, so a fast double tap starts WebviewActivity once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatusPayDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.status_ready_detail, "method 'clickStatusReadyDetail'");
    view2131362460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatusReadyDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.status_start_detail, "method 'clickStatusStartDetail'");
    view2131362461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatusStartDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.status_ing_detail, "method 'clickStatusIngDetail'");
    view2131362458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatusIngDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.status_complete_detail, "method 'clickStatusCompleteDetail'");
    view2131362457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatusCompleteDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_orders, "method 'clickMyOrders'");
    view2131362222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyOrders();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_inquire, "method 'clickMyInquire'");
    view2131362221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyInquire();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_review, "method 'clickMyReview'");
    view2131362224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.wish_list, "method 'clickWishList'");
    view2131362573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWishList();
      }
    });
    // The back button follows the same pattern as the other nine targets; its handler finishes the
    // activity.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    view2131361896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    MyShoppingActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of succeeding silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds its views, and any later use of these
    // fields raises a NullPointerException.
    target.cntDelivery01 = null;
    target.cntDelivery02 = null;
    target.cntDelivery03 = null;
    target.cntDelivery04 = null;
    target.cntDelivery05 = null;

    // Each anonymous listener holds the activity, so removing it breaks the link from the view
    // back to the activity before the field is nulled.
    view2131362459.setOnClickListener(null);
    view2131362459 = null;
    view2131362460.setOnClickListener(null);
    view2131362460 = null;
    view2131362461.setOnClickListener(null);
    view2131362461 = null;
    view2131362458.setOnClickListener(null);
    view2131362458 = null;
    view2131362457.setOnClickListener(null);
    view2131362457 = null;
    view2131362222.setOnClickListener(null);
    view2131362222 = null;
    view2131362221.setOnClickListener(null);
    view2131362221 = null;
    view2131362224.setOnClickListener(null);
    view2131362224 = null;
    view2131362573.setOnClickListener(null);
    view2131362573 = null;
    view2131361896.setOnClickListener(null);
    view2131361896 = null;
  }
}
