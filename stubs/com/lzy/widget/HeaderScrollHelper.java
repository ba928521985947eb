// Stand-in for the lzy HeaderViewPager library: the view that scrolls under the header.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
