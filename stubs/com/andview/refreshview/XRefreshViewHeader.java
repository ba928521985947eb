// Stand-in for the XRefreshView library (modified fork): the pull-down header of XRefreshView.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Only a centred grey 13sp text line: setMessage just replaces the text, and nothing animates or
 * follows the pull.
 */
public class XRefreshViewHeader extends TextView {

    public XRefreshViewHeader(Context context) {
        this(context, null);
    }

    public XRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(13);
    }

    public void setMessage(String message) {
        setText(message);
    }
}
