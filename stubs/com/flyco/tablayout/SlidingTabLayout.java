// Stand-in for FlycoTabLayout's SlidingTabLayout (support-library build, written from the project's callers):
// a scrollable row of text tabs, one per ViewPager page title, kept in step with the pager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xFF333333, COLOR_UNSELECTED = 0xFF999999;

    private final LinearLayout strip;
    private ViewPager pager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    /**
     * XML attributes are ignored in this stub and tab text colour and size are fixed, while the
     * library reads them from its tl_ attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A pager without an adapter just gives an empty strip here; the library throws
     * IllegalStateException when the pager or its adapter is null.
     */
    public void setViewPager(ViewPager vp) {
        if (pager != null) pager.removeOnPageChangeListener(pageListener);
        pager = vp;
        pager.addOnPageChangeListener(pageListener);
        strip.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_UNSELECTED);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }
}
