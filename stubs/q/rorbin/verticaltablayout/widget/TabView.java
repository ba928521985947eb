// Stand-in for the q.rorbin VerticalTabLayout library: one checkable text tab.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Only the title text is drawn here, and no icon or badge can be set, while the library's tab
 * views also show an icon and a badge.
 */
public class TabView extends FrameLayout implements ITabView, Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private final TextView titleView;
    private TabTitle title = new TabTitle.Builder().build();
    private boolean checked;

    public TabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    public TabView setTitle(TabTitle title) {
        this.title = title;
        titleView.setText(title.getContent());
        refresh();
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        refresh();
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        return checked ? mergeDrawableStates(state, CHECKED_STATE) : state;
    }

    private void refresh() {
        titleView.setTextColor(checked ? title.getColorSelected() : title.getColorNormal());
    }
}
