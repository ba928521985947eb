// Stand-in for the q.rorbin VerticalTabLayout library: a scrolling vertical list of text tabs; with
// setupWithFragment, all fragments are added at once and the first tab is selected; selecting a tab (posted,
// as in the library) shows its fragment in the container (support FragmentManager).
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {
    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int containerId;
    private List<Fragment> fragments = new ArrayList<>();
    private final Set<Fragment> added = new HashSet<>();
    private int selected = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setupWithFragment(FragmentManager manager, int containerResid, List<Fragment> fragments, TabAdapter adapter) {
        if (fragmentManager != null && !added.isEmpty()) {
            FragmentTransaction removal = fragmentManager.beginTransaction();
            for (Fragment fragment : added) {
                removal.remove(fragment);
            }
            removal.commitAllowingStateLoss();
            added.clear();
        }
        fragmentManager = manager;
        containerId = containerResid;
        this.fragments = new ArrayList<>(fragments);
        selected = -1;
        tabStrip.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final TabView tab = new TabView(getContext());
            tab.setTitle(adapter.getTitle(i));
            if (adapter.getBackground(i) != 0) {
                tab.setBackgroundResource(adapter.getBackground(i));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (tabStrip.getChildCount() > 0) {
            selected = 0;
            getTabAt(0).setChecked(true);
            showFragment(0);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public TabView getTabAt(int position) {
        return (TabView) tabStrip.getChildAt(position);
    }

    public void setTabSelected(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                select(position);
            }
        });
    }

    private void select(int position) {
        TabView tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        boolean reselected = position == selected;
        selected = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            getTabAt(i).setChecked(i == position);
        }
        showFragment(position);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }

    private void showFragment(int position) {
        if (fragmentManager == null || position >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment target = fragments.get(position);
        for (Fragment fragment : fragments) {
            if (added.add(fragment)) {
                transaction.add(containerId, fragment);
            }
            if (fragment != target) {
                transaction.hide(fragment);
            } else {
                transaction.show(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
