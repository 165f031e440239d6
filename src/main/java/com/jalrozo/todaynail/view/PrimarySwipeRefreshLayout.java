package com.jalrozo.todaynail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrozo.todaynail.R;

/**
 * Pull to refresh with the spinner in the primary colour. Whether a pull may start is decided
 * from the children named by setSwipeableChildren, which may sit deeper than the direct child.
 */
public class PrimarySwipeRefreshLayout extends SwipeRefreshLayout {

    private int[] swipeableChildIds;
    private boolean availRefresh = true;

    public PrimarySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public PrimarySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.primary);
    }

    /**
     * Only the visible ones among these are asked; callers set it again when the shown list changes.
     */
    public void setSwipeableChildren(int... ids) {
        swipeableChildIds = ids;
    }

    /**
     * false blocks a new pull (e.g. while an inner pager is dragged) without stopping a running
     * refresh.
     */
    public void setAvailRefresh(boolean availRefresh) {
        this.availRefresh = availRefresh;
    }

    @Override
    public boolean canChildScrollUp() {
        if (!availRefresh) {
            return true;
        }
        if (swipeableChildIds == null) {
            return super.canChildScrollUp();
        }
        // A pull may start only when none of the visible children can scroll up.
        for (int id : swipeableChildIds) {
            View child = findViewById(id);
            if (child != null && child.getVisibility() == View.VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
