package m.query.widget.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

/**
 * A ViewPager of fragments whose adapter also gives the page titles (for SlidingTabLayout).
 */
public class MQFragmentScrollable extends ViewPager {

    public MQFragmentScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragments(List<Fragment> fragments, int current) {
        setFragments(fragments, null, current);
    }

    /**
     * Without a FragmentManager the host activity's support FragmentManager is used.
     */
    public void setFragments(List<Fragment> fragments, List<String> titles, int current) {
        setFragments(new MQManager(getContext()).supportFragmentManager(), fragments, titles, current);
    }

    public void setFragments(FragmentManager fm, List<Fragment> fragments, List<String> titles, int current) {
        final List<Fragment> pages = new ArrayList<>(fragments);
        final List<String> pageTitles = titles == null ? new ArrayList<String>() : new ArrayList<>(titles);
        setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            /**
             * One id per fragment instance, so a new list never picks up an old fragment left in
             * the FragmentManager under the same position.
             */
            @Override
            public long getItemId(int position) {
                return System.identityHashCode(pages.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position < pageTitles.size() ? pageTitles.get(position) : null;
            }
        });
        setCurrentItem(current, false);
    }
}
