/*
 * Connects SearchShopRegistActivity to its views and takes those connections down again. One
 * constructor uses the activity's window as the root, and the other takes an explicit root, fills
 * the keyword, list and empty-text fields and attaches listeners. The keyword field's editor
 * action goes to keyupShopKeyword, and taps on confirm and back go to clickSelectShop and
 * clickBackButton. unbind detaches those listeners, clears the fields and throws if called twice.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

public class SearchShopRegistActivity_ViewBinding implements Unbinder {
  private SearchShopRegistActivity target;

  private View view2131362407;

  private View view2131362397;

  private View view2131361896;

  @UiThread
  public SearchShopRegistActivity_ViewBinding(SearchShopRegistActivity target) {
    // The window's decor view is used as the root, so the views are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchShopRegistActivity_ViewBinding(final SearchShopRegistActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.shop_keyword, "field 'shopKeyword' and method 'keyupShopKeyword'");
    // The view is found once for both the field and the editor listener, and castView checks that
    // it really is an EditText.
    target.shopKeyword = Utils.castView(view, R.id.shop_keyword, "field 'shopKeyword'", EditText.class);
    view2131362407 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The handler's return value is passed back unchanged as the result of the editor action.
        return target.keyupShopKeyword(p0, p1, p2);
      }
    });
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", ListView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_confirm, "method 'clickSelectShop'");
    view2131362397 = view;
    // The debouncing listener ignores taps that arrive too quickly after one another, so a double
    // tap does not send two registration requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectShop(p0);
      }
    });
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
  @CallSuper
  public void unbind() {
    SearchShopRegistActivity target = this.target;
    // Guards against a second unbind; target is cleared first so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopKeyword = null;
    target.searchList = null;
    target.noList = null;

    ((TextView) view2131362407).setOnEditorActionListener(null);
    view2131362407 = null;
    view2131362397.setOnClickListener(null);
    view2131362397 = null;
    view2131361896.setOnClickListener(null);
    view2131361896 = null;
  }
}
