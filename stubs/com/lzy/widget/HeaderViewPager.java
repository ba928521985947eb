// Stand-in for the lzy HeaderViewPager library in its plainest form: a vertical LinearLayout holding the
// header and the pager; the header does not collapse, the current container scrolls on its own.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {
    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
    }

    public void setEnableScroller(boolean enableScroller) {
    }

    public void setTopOffset(int topOffset) {
    }
}
