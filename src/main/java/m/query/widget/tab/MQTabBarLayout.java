/*
 * The tab strip and the fragments stay in step by index. setItems resets both, and a tap goes
 * through select, which the listener may veto. show hides every fragment already added before
 * showing or adding the chosen one. added records which fragments have been committed, and current
 * holds the index last shown, which a veto restores on the strip.
 */
package m.query.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

/**
 * A fragment container plus a CommonTabLayout (at the bottom, or at the top when the layout's
 * android:tag is "top"). Tabs switch fragments by show/hide on the host activity's support
 * FragmentManager; a fragment is added the first time its tab is shown.
 * <p>
 * Tabs can be declared in layout XML as child views whose android:tag is
 * "fragment class|title|selected mipmap name|unselected mipmap name" (the last three may be empty);
 * they are applied once the view is attached, unless setItems came first.
 */
public class MQTabBarLayout extends LinearLayout {

    /**
     * A tab entry that also carries the fragment it shows; setItems requires every entry passed in
     * to be of this type.
     */
    public static class MQTabBarItem implements CustomTabEntity {
        String title;
        int selectedIcon;
        int unselectedIcon;
        Fragment fragment;

        public MQTabBarItem(String title, int selectedIcon, int unselectedIcon, Fragment fragment) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            this.fragment = fragment;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    public interface MQTabBarLayoutListener {
        /**
         * Returning false keeps the current tab.
         */
        boolean onSelectItem(int index, MQTabBarItem item);

        void onSelectedItem(int index, MQTabBarItem item);

        void onSetItems(List<MQTabBarItem> items);

        void onSetItemsFinish(CommonTabLayout tabLayout);
    }

    CommonTabLayout tabLayout;
    FrameLayout container;
    List<MQTabBarItem> items = new ArrayList<>();
    ArrayList<CustomTabEntity> xmlItems = new ArrayList<>();
    /**
     * Fragments committed so far, in order of first display; show consults it to choose between
     * add and show, and setItems removes them all.
     */
    List<Fragment> added = new ArrayList<>();
    MQTabBarLayoutListener listener;
    /**
     * Stays -1 until the first show after setItems.
     */
    int current = -1;
    /**
     * Used by setItems only when it is below the item count; otherwise tab 0 opens first.
     */
    int defaultTab = 0;

    public MQTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        tabLayout = new CommonTabLayout(context);
        tabLayout.setBackgroundColor(Color.WHITE);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        // The View constructor has already read android:tag from the attributes, so getTag works
        // here; index 0 puts the strip above the container.
        addView(tabLayout, "top".equals(getTag()) ? 0 : 1, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                select(position);
            }

            // Tapping the selected tab again does nothing.
            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Walking backwards keeps indices valid while removing, and inserting each tag at position
        // 0 restores document order: children A, B give xmlItems [A, B]. Untagged children are
        // removed and ignored.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != container && child != tabLayout) {
                removeViewAt(i);
                if (child.getTag() != null) {
                    xmlItems.add(0, xmlItem(child.getTag().toString()));
                }
            }
        }
    }

    MQTabBarItem xmlItem(String spec) {
        // The limit -1 keeps empty trailing fields, so "Cls|T||" gives four parts, whose two empty
        // mipmap names map to 0.
        String[] parts = spec.split("\\|", -1);
        // Fragment.instantiate builds the fragment by reflection from the class name, and throws
        // if the class cannot be found.
        Fragment fragment = Fragment.instantiate(getContext(), parts[0].trim());
        return new MQTabBarItem(parts.length > 1 ? parts[1] : "", parts.length > 2 ? mipmap(parts[2]) : 0,
                parts.length > 3 ? mipmap(parts[3]) : 0, fragment);
    }

    int mipmap(String name) {
        name = name.trim();
        // getIdentifier returns 0 when no mipmap has this name, the same result as a blank name.
        return name.isEmpty() ? 0 : getResources().getIdentifier(name, "mipmap", getContext().getPackageName());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // XML tabs are applied only if nothing set items first, and are cleared either way, so a
        // later attach never reapplies them.
        if (!xmlItems.isEmpty()) {
            if (items.isEmpty()) {
                setItems(xmlItems);
            }
            xmlItems.clear();
        }
    }

    public void setItems(ArrayList<CustomTabEntity> tabs) {
        FragmentManager fm = new MQManager(getContext()).supportFragmentManager();
        // The old list's fragments leave the manager, so a new list starts with none added.
        if (!added.isEmpty()) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment fragment : added) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            added.clear();
        }
        items = new ArrayList<>();
        for (CustomTabEntity tab : tabs) {
            // An entry of any other type throws ClassCastException here.
            items.add((MQTabBarItem) tab);
        }
        current = -1;
        if (listener != null) {
            listener.onSetItems(items);
        }
        tabLayout.setTabData(new ArrayList<>(tabs));
        if (!items.isEmpty()) {
            // Example: defaultTab 3 with two items opens tab 0.
            show(defaultTab < items.size() ? defaultTab : 0);
        }
        if (listener != null) {
            listener.onSetItemsFinish(tabLayout);
        }
    }

    void select(int index) {
        MQTabBarItem item = items.get(index);
        if (listener != null && !listener.onSelectItem(index, item)) {
            // Reselects the previous tab on the strip so it matches the fragment still shown.
            tabLayout.setCurrentTab(current);
            return;
        }
        show(index);
        if (listener != null) {
            listener.onSelectedItem(index, item);
        }
    }

    void show(int index) {
        current = index;
        tabLayout.setCurrentTab(index);
        Fragment fragment = items.get(index).getFragment();
        FragmentTransaction transaction = new MQManager(getContext()).supportFragmentManager().beginTransaction();
        // Every other added fragment is hidden, so only the chosen one is visible.
        for (Fragment other : added) {
            if (other != fragment) {
                transaction.hide(other);
            }
        }
        // A null fragment leaves everything hidden and adds nothing.
        if (fragment != null) {
            if (added.contains(fragment)) {
                transaction.show(fragment);
            } else {
                added.add(fragment);
                transaction.add(container.getId(), fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void setTabBarLayoutListener(MQTabBarLayoutListener listener) {
        this.listener = listener;
        // A listener set after the items are in place still receives onSetItemsFinish once.
        if (listener != null && !items.isEmpty()) {
            listener.onSetItemsFinish(tabLayout);
        }
    }

    public CommonTabLayout getTabLayout() {
        return tabLayout;
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (MQTabBarItem item : items) {
            fragments.add(item.getFragment());
        }
        return fragments;
    }

    /**
     * May come before the items: then it picks the tab shown first.
     */
    public void setDefaultTab(int index) {
        defaultTab = index;
        // An index past the end is stored but shows nothing now, and setItems then falls back to
        // tab 0.
        if (index >= 0 && index < items.size()) {
            show(index);
        }
    }
}
