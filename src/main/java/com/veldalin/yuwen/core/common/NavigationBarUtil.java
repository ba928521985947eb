/*
 * Keeps a view's height equal to the bottom edge of the window's visible frame, so the view
 * shrinks when part of the window is covered and grows back when it is uncovered. assistActivity
 * attaches a global layout listener to the view. That listener keeps the created object reachable.
 * On each layout pass the object compares the visible bottom with the last height it applied; only
 * when they differ does it write the new value into the view's layout params and request a new
 * layout.
 */
package com.veldalin.yuwen.core.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 布局变化时将视图高度调整为窗口可见区域的底部位置
 */

public class NavigationBarUtil {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    public static void assistActivity(View content) {
        new NavigationBarUtil(content);
    }

    private NavigationBarUtil(View content) {
        mChildOfContent = content;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }

                });
        // The layout params are read once here, so the view must already have them before it is
        // passed in.
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();

        // The comparison stops requestLayout from setting the listener off again and again. The
        // stored value starts at 0, so the first non-zero bottom is always applied.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;

            mChildOfContent.requestLayout();//请求重新布局
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // bottom is a y-coordinate, not a height, so anything above the visible frame's top, such
        // as a status bar, counts toward the result.
        return (r.bottom);
    }
}
