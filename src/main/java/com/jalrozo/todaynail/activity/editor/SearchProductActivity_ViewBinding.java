/*
 * Attaches SearchProductActivity to its layout: seven views go into the activity's fields, and
 * five views get listeners. The listeners forward a brand choice, the keyboard's editor action on
 * the keyword field, and clicks on search, the selected-product entry and back to the activity.
 * The five listener views stay in fields here so unbind() can detach each listener before
 * releasing them.
 */
package com.jalrozo.todaynail.activity.editor;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;

/**
 * Binds SearchProductActivity's views, the brand spinner's selection, the keyword's editor action
 * and three click handlers. unbind() may run only once.
 */
public class SearchProductActivity_ViewBinding implements Unbinder {
  private SearchProductActivity target;

  private View viewBrandSelector;

  private View viewProductKeyword;

  private View viewProductSearch;

  private View viewSelectedProduct;

  private View viewNavBack;

  public SearchProductActivity_ViewBinding(SearchProductActivity target) {
    // Binding against the decor view makes the whole window's hierarchy the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public SearchProductActivity_ViewBinding(final SearchProductActivity target, View source) {
    this.target = target;

    View view;
    // The spinner's selection goes to selectBrand, in ButterKnife's item-selected form.
    view = Utils.findRequiredView(source, R.id.brand_selector, "field 'brandSelector' and method 'selectBrand'");
    // castView checks that the view found by id is a Spinner and throws, naming the field, if it
    // is not; the same view is also kept untyped for the listener.
    target.brandSelector = Utils.castView(view, R.id.brand_selector, "field 'brandSelector'", Spinner.class);
    viewBrandSelector = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The four arguments are passed through unchanged: the spinner, the row view, the position
        // and the row id.
        target.selectBrand(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.searchListWrapper = Utils.findRequiredViewAsType(source, R.id.search_list_wrapper, "field 'searchListWrapper'", FrameLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", ListView.class);
    target.noList = Utils.findRequiredViewAsType(source, R.id.no_list, "field 'noList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_keyword, "field 'productKeyword' and method 'keyupProductKeyword'");
    target.productKeyword = Utils.castView(view, R.id.product_keyword, "field 'productKeyword'", EditText.class);
    viewProductKeyword = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The activity's boolean is returned as is: true tells the text view the action was
        // consumed, and false lets the default handling of the action go ahead.
        return target.keyupProductKeyword(p0, p1, p2);
      }
    });
    target.horizontalListWrapper = Utils.findRequiredViewAsType(source, R.id.horizontal_list_wrapper, "field 'horizontalListWrapper'", HorizontalScrollView.class);
    target.selectedProductListView = Utils.findRequiredViewAsType(source, R.id.selected_product_list, "field 'selectedProductListView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.product_search, "method 'clickProductKeyword'");
    viewProductSearch = view;
    // Debounced click: repeated taps in quick succession lead to a single clickProductKeyword
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProductKeyword();
      }
    });
    view = Utils.findRequiredView(source, R.id.selected_product, "method 'selectProductList'");
    viewSelectedProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProductList();
      }
    });
    // Back navigation is left to the activity's clickBackButton; this binding only forwards the
    // tap.
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'clickBackButton'");
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    SearchProductActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the released
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references on the activity are dropped first; the listener views follow below.
    target.brandSelector = null;
    target.searchListWrapper = null;
    target.searchList = null;
    target.noList = null;
    target.productKeyword = null;
    target.horizontalListWrapper = null;
    target.selectedProductListView = null;

    // Listeners are removed so the views no longer hold the cleared activity.
    ((AdapterView<?>) viewBrandSelector).setOnItemSelectedListener(null);
    viewBrandSelector = null;
    ((TextView) viewProductKeyword).setOnEditorActionListener(null);
    viewProductKeyword = null;
    viewProductSearch.setOnClickListener(null);
    viewProductSearch = null;
    viewSelectedProduct.setOnClickListener(null);
    viewSelectedProduct = null;
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
  }
}
