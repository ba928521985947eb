/*
 * Every lifecycle hook that can change visibility (resume, pause, the ViewPager hint, hide and
 * show) leads to updateUserVisible, which recomputes visibility and fires callbacks only when it
 * changes. The change then passes down to child MQLazyFragments, so nested fragments follow their
 * parent. rootView is kept when the view is recreated, so content built once survives being
 * detached and attached again.
 */
package m.query.fragment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Builds its content lazily. The fragment counts as visible while it is resumed, not hidden, has
 * the user-visible hint (ViewPager) and its parent fragment is visible. The first visibility calls
 * onFirstUserVisible and onCreateElement, later ones onUserVisible; losing it calls onUserInvisible.
 */
public abstract class MQLazyFragment extends Fragment {

    protected MQManager $;

    /**
     * Kept for the fragment's lifetime; created ensures the content is built at most once.
     */
    FrameLayout rootView;
    boolean resumed;
    boolean userVisible;
    boolean created;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        $ = new MQManager(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A later onCreateView returns the same FrameLayout, first detached from its old parent
        // because a View can have only one parent.
        if (rootView == null) {
            rootView = new FrameLayout(inflater.getContext());
            if (getLazyLoadingLayout() != 0) {
                inflater.inflate(getLazyLoadingLayout(), rootView, true);
            }
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Placeholder layout shown until the content is built; 0 for none.
     */
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateUserVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateUserVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateUserVisible();
    }

    boolean isUserVisible() {
        Fragment parent = getParentFragment();
        // A lazy parent is judged by its tracked userVisible flag; any other parent by its hidden
        // state and hint.
        if (parent instanceof MQLazyFragment ? !((MQLazyFragment) parent).userVisible
                : parent != null && (parent.isHidden() || !parent.getUserVisibleHint())) {
            return false;
        }
        // rootView and isAdded are required so no callback fires before there is a view to fill.
        return resumed && rootView != null && isAdded() && !isHidden() && getUserVisibleHint();
    }

    void updateUserVisible() {
        boolean visible = isUserVisible();
        // Callbacks fire only on a change, so repeated resume or hint calls with the same result
        // do nothing.
        if (visible == userVisible) {
            return;
        }
        userVisible = visible;
        if (!visible) {
            onUserInvisible();
        } else if (!created) {
            // created is never reset, so onFirstUserVisible and then onCreateElement run once per
            // instance, in that order.
            created = true;
            onFirstUserVisible();
            onCreateElement();
        } else {
            onUserVisible();
        }
        // Children recompute after this fragment's flag changes because a lazy child's
        // isUserVisible reads it; isAdded guards getChildFragmentManager, which throws on a
        // fragment that is not attached.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof MQLazyFragment) {
                    ((MQLazyFragment) child).updateUserVisible();
                }
            }
        }
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    protected void onCreateElement() {
    }

    /**
     * Replaces the placeholder with the inflated layout (optionally fading it in) and passes its
     * root element to the listener.
     */
    protected void setMainElement(int layoutRes, boolean animated, MQLazyFragmentSetElementListener listener) {
        // rootView already exists when this is called from onCreateElement, since visibility
        // requires it.
        rootView.removeAllViews();
        // Inflating with attachToRoot false returns the layout's own root, so it can be faded and
        // wrapped; it is added by hand.
        View content = LayoutInflater.from(rootView.getContext()).inflate(layoutRes, rootView, false);
        rootView.addView(content);
        if (animated) {
            content.setAlpha(0f);
            content.animate().alpha(1f).setDuration(300).start();
        }
        listener.onFinish($.element(content));
    }

    public interface MQLazyFragmentSetElementListener {
        void onFinish(MQElement root);
    }
}
