/*
 * A RecyclerView that can trade places with an empty-state view. setEmptyView stores the view and
 * inserts it beside or around the list, and showEmptyView then sets the list and that view to
 * opposite visibility.
 */
package m.query.widget.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MQRecyclerView extends RecyclerView {

    View emptyView;

    public MQRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view is usually freshly inflated and unattached: it is placed over this list, as a
     * sibling in a FrameLayout/RelativeLayout parent, otherwise both are wrapped in a new
     * FrameLayout at this list's position.
     */
    public void setEmptyView(View view) {
        // A previously set view is detached first, so replacing it never leaves two empty views in
        // the layout.
        if (emptyView != null && emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            view.setVisibility(GONE);
            placeEmptyView();
        }
    }

    void placeEmptyView() {
        // Nothing is placed while the list has no ViewGroup parent or the view already has one,
        // since addView throws for a child that is already attached.
        if (emptyView == null || emptyView.getParent() != null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        ViewGroup.LayoutParams params = getLayoutParams();
        int index = parent.indexOfChild(this);
        if (params instanceof RelativeLayout.LayoutParams) {
            // Copying the list's own layout params gives the empty view the same rules or gravity,
            // and index + 1 draws it above the list.
            parent.addView(emptyView, index + 1, new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) params));
        } else if (params instanceof FrameLayout.LayoutParams) {
            parent.addView(emptyView, index + 1, new FrameLayout.LayoutParams((FrameLayout.LayoutParams) params));
        } else {
            // Other parents, such as a LinearLayout, would stack the view after the list, so a
            // FrameLayout holding both takes the list's slot and its old params.
            FrameLayout box = new FrameLayout(getContext());
            parent.removeViewAt(index);
            parent.addView(box, index, params);
            box.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            box.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void showEmptyView(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? VISIBLE : GONE);
        }
        setVisibility(show ? GONE : VISIBLE);
    }
}
