/*
 * Lays out a list of filters as a grid of fixed-width text cells. The outer vertical layout holds
 * horizontal rows, and a new row starts whenever the current one reaches maxColumnCount. The two
 * setters only store values and return the layout for chaining, so they must be called before
 * selectedFilterDrawer to take effect. Each drawing call discards the views of the previous one.
 */
package com.jalrozo.todaynail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrozo.todaynail.api.model.DesignFilterDetail;
import com.jalrozo.todaynail.util.Convert;

import java.util.List;

/**
 * 선택된 필터 그리기. The filters are laid out in rows of at most maxColumnCount cells, each cell
 * 100dp wide (the width the editor's column count is computed from), horsontalSpacing apart.
 */
public class FilterGridLayout extends LinearLayout {

    /**
     * Values below 1 make every row count as full at once, so each filter gets a row of its own.
     */
    private int maxColumnCount = 1;
    /**
     * Used twice: as the gap above every row but the first, and to the left of every cell but a
     * row's first.
     */
    private int horsontalSpacing = 0;

    public FilterGridLayout(Context context) {
        this(context, null);
    }

    public FilterGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public FilterGridLayout setMaxColumnCount(int maxColumnCount) {
        this.maxColumnCount = maxColumnCount;
        return this;
    }

    public FilterGridLayout setHorsontalSpacing(int horsontalSpacing) {
        this.horsontalSpacing = horsontalSpacing;
        return this;
    }

    /**
     * Redraws from scratch. Each filter is bound to its own TextView and styled as selected by
     * the model.
     */
    public void selectedFilterDrawer(List<DesignFilterDetail> filterList) {
        removeAllViews();

        // Pixel sizes are truncated from the density-scaled floats.
        int cellWidth = (int) Convert.dp2px(getResources(), 100);
        int cellPadding = (int) Convert.dp2px(getResources(), 8);
        LinearLayout row = null;

        for (DesignFilterDetail filter : filterList) {
            // With maxColumnCount 3, seven filters fill rows of 3, 3 and 1; an empty list leaves
            // the layout empty.
            if (row == null || row.getChildCount() >= maxColumnCount) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (getChildCount() > 0) {
                    rowParams.topMargin = horsontalSpacing;
                }
                addView(row, rowParams);
            }

            TextView filterView = new TextView(getContext());
            filterView.setText(filter.getTitle());
            filterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            filterView.setGravity(Gravity.CENTER);
            filterView.setSingleLine(true);
            // Vertical padding only, so the text is centred across the whole fixed width.
            filterView.setPadding(0, cellPadding, 0, cellPadding);

            LayoutParams cellParams = new LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT);
            if (row.getChildCount() > 0) {
                cellParams.leftMargin = horsontalSpacing;
            }
            row.addView(filterView, cellParams);

            filter.setTextView(filterView);
            filter.setFilterSelect(getResources(), true);
        }
    }
}
