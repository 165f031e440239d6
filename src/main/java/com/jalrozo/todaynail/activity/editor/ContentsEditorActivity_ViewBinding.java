/*
 * Connects ContentsEditorActivity to its layout. The constructor stores seven views into the
 * activity's fields and hooks five views to activity methods: four by click, and the slide content
 * text field by a text watcher. The text field is both a stored field and a listener host, so it
 * is looked up once and then cast. References to the hooked views and to the watcher are kept so
 * unbind can remove each listener before the binding is dropped, and a second unbind throws.
 */
package com.jalrozo.todaynail.activity.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.view.FilterGridLayout;
import com.jalrozo.todaynail.view.PaddingWrapContentsViewPager;

public class ContentsEditorActivity_ViewBinding implements Unbinder {
    private ContentsEditorActivity target;

    private View view7f0a0068;

    /**
     * Kept so unbind can pass this exact instance to removeTextChangedListener; a new watcher
     * would not match the one added.
     */
    private TextWatcher view7f0a027fTextWatcher;

    private View view7f0a027f;

    private View view7f0a0255;

    private View view7f0a0271;

    private View view7f0a02eb;

    public ContentsEditorActivity_ViewBinding(ContentsEditorActivity target) {
        // The decor view is the root, so the lookups cover the whole activity content.
        this(target, target.getWindow().getDecorView());
    }

    public ContentsEditorActivity_ViewBinding(final ContentsEditorActivity target, View source) {
        this.target = target;

        View view;
        target.designPageList = Utils.findRequiredViewAsType(source, R.id.design_page_list, "field 'designPageList'", PaddingWrapContentsViewPager.class);
        target.productListWrapper = Utils.findRequiredViewAsType(source, R.id.product_list_wrapper, "field 'productListWrapper'", HorizontalScrollView.class);
        target.noProductList = Utils.findRequiredViewAsType(source, R.id.no_product_list, "field 'noProductList'", TextView.class);
        target.productList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productList'", LinearLayout.class);
        // One lookup serves both the slideContent field and the watcher; castView then checks that
        // the view is an EditText before storing it.
        view = Utils.findRequiredView(source, R.id.slide_content, "field 'slideContent' and method 'designContentsInputChange'");
        target.slideContent = Utils.castView(view, R.id.slide_content, "field 'slideContent'", EditText.class);
        view7f0a027f = view;
        view7f0a027fTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Called with the whole current text on every edit, and also when code calls
                // setText on the field; the before and after callbacks do nothing.
                target.designContentsInputChange(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(view7f0a027fTextWatcher);
        target.selectedFilters = Utils.findRequiredViewAsType(source, R.id.selected_filters, "field 'selectedFilters'", FilterGridLayout.class);
        target.noFilterList = Utils.findRequiredViewAsType(source, R.id.no_filter_list, "field 'noFilterList'", TextView.class);
        view = Utils.findRequiredView(source, R.id.upload_contents, "method 'clickUploadContents'");
        view7f0a02eb = view;
        // Each click listener is debounced, so repeated quick taps on the same button run its
        // method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickUploadContents();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_product, "method 'clickShowProductTag'");
        view7f0a0255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickShowProductTag();
            }
        });
        view = Utils.findRequiredView(source, R.id.show_filters, "method 'clickShowFilters'");
        view7f0a0271 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickShowFilters();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
        view7f0a0068 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBackButton();
            }
        });
    }

    @Override
    public void unbind() {
        ContentsEditorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call fails the null check above.
        this.target = null;

        target.designPageList = null;
        target.productListWrapper = null;
        target.noProductList = null;
        target.productList = null;
        target.slideContent = null;
        target.selectedFilters = null;
        target.noFilterList = null;

        ((TextView) view7f0a027f).removeTextChangedListener(view7f0a027fTextWatcher);
        // The watcher and its view are nulled only after the watcher is removed, because the
        // removal needs both of them.
        view7f0a027fTextWatcher = null;
        view7f0a027f = null;
        // Clearing each click listener drops the anonymous listener's hold on the activity.
        view7f0a02eb.setOnClickListener(null);
        view7f0a02eb = null;
        view7f0a0255.setOnClickListener(null);
        view7f0a0255 = null;
        view7f0a0271.setOnClickListener(null);
        view7f0a0271 = null;
        view7f0a0068.setOnClickListener(null);
        view7f0a0068 = null;
    }
}
