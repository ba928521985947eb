/*
 * A subclass of XRefreshView that adds only a constructor for inflation from XML.
 */
package m.query.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.andview.refreshview.XRefreshView;

public class MQRefreshLayout extends XRefreshView {

    public MQRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
