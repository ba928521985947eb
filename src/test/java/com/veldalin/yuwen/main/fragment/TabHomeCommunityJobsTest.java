package com.veldalin.yuwen.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalin.community.main.fragment.ArticleListFragment;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.HomeActivity;

import java.util.List;

import org.junit.Test;

/** The 茶社 tab: the feed with its category tabs and banner, liking from the feed, writing a post. */
public class TabHomeCommunityJobsTest extends AppTest {

    /** Starts HomeActivity and taps its 茶社 tab; returns the activity once the categories are in. */
    static HomeActivity openCommunity() {
        HomeActivity home = start(HomeActivity.class);
        idle(200);
        tab(home.getWindow().getDecorView(), "茶社").performClick();
        idle(200);
        waitFor(() -> home.findViewById(R.id.vp_main) != null && ((ViewPager) home.findViewById(R.id.vp_main)).getAdapter() != null);
        return home;
    }

    static View tab(View v, String title) {
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) return (View) v.getParent().getParent();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tab(((ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The rows of the feed page shown now, once loaded. */
    static RecyclerView feedList(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.vp_main);
        ArticleListFragment page = (ArticleListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitFor(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.rv_article_list)).getAdapter() != null
                && ((RecyclerView) page.getView().findViewById(R.id.rv_article_list)).getAdapter().getItemCount() > 0);
        RecyclerView rv = page.getView().findViewById(R.id.rv_article_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    @Test
    public void feedShowsCategoryTabsEachWithItsPosts() {
        HomeActivity home = openCommunity();
        ViewPager pager = home.findViewById(R.id.vp_main);
        List<String> tabs = texts(home.findViewById(R.id.tl_main));
        System.out.println("tabs " + tabs);
        assertTrue(tabs.containsAll(List.of("卡片", "随笔")));
        List<String> first = texts(feedList(home));
        System.out.println("page 0 " + first);
        assertTrue(first.contains("今天背会了静夜思"));
        assertTrue(!first.contains("秋日随笔"));
        System.out.println(System.currentTimeMillis());
        pager.setCurrentItem(1);
        idle(200);
        List<String> second = texts(feedList(home));
        assertTrue(second.contains("秋日随笔"));
        assertTrue(!second.contains("今天背会了静夜思"));
        System.out.println(System.currentTimeMillis());
        // the banner of the community (slider type 3): one slide
        ViewGroup slider = ((View) pager.getParent()).findViewById(R.id.banner).findViewById(R.id.slider);
        waitFor(() -> ((ViewPager) slider.getChildAt(0)).getAdapter() != null);
        assertEquals(1, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
    }
}
