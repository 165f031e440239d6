/*
 * Abstract fragment that acts as a ScrollableHelper container. Subclasses must implement
 * refreshData and setPageForSearch, and DataRefreshListener defines a single refreshComplete
 * callback.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.scrollablelayout.ScrollableHelper;
import com.jalrozo.todaynail.api.model.Page;

public abstract class ScrollableFragment extends Fragment implements ScrollableHelper.ScrollableContainer {

    private DataRefreshListener listener;

    @Override
    public View getScrollableView() {
        // Returns null unless a subclass overrides this method.
        return null;
    }

    public abstract void refreshData(DataRefreshListener listener, boolean hasLoaded);

    public abstract void setPageForSearch(Page page);

    public interface DataRefreshListener {
        public void refreshComplete();
    }
}
