// Stand-in for ScrollableLayout (not served here): only the container interface that tab fragments implement.
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
