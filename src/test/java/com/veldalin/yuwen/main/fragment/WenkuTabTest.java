package com.veldalin.yuwen.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.HomeActivity;
import com.veldalin.yuwen.main.activity.KebenActivity;
import com.veldalin.yuwen.main.activity.PoemListActivity;

import java.util.List;

import org.junit.Test;

import m.query.widget.tab.MQTabBarLayout;

/** Job 14: the 文库 tab's root categories, their cards and sub-category chips; a chip opens PoemListActivity, its title KebenActivity. */
public class WenkuTabTest extends AppTest {

    @Test
    public void categoryTabsCardsAndChipsOpenTheirScreens() {
        HomeActivity home = start(HomeActivity.class);
        ((MQTabBarLayout) home.findViewById(R.id.tab_bar_main)).getTabLayout().getChildAt(1).performClick();
        idle(100);
        ViewGroup tabs = home.findViewById(R.id.tablayout_main);
        waitFor(() -> ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 4);
        assertEquals(List.of("\n课\n本\n", "\n分\n类\n", "\n作\n者\n", "\n古\n籍\n"), texts(tabs));

        // the first root (课本): one card per stage, each with its last-level chips
        RecyclerView cards = home.findViewById(R.id.second_cate_list);
        waitFor(() -> texts(cards).contains("高一上册"));
        assertEquals(List.of("小学", "一年级上册", "一年级下册", "初中", "七年级上册", "七年级下册", "高中", "高一上册"), texts(cards));

        // a chip opens the poem list of its category, its title the textbook screen
        View chip = chip(cards, 1, 0);
        chip.performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(PoemListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(10, list.getIntExtra("categoryid", 0));
        chip.findViewById(R.id.tv_category_title).performClick();
        Intent keben = shadowOf(home).getNextStartedActivity();
        assertEquals(KebenActivity.class.getName(), keben.getComponent().getClassName());
        assertEquals(10, keben.getIntExtra("cid", 0));

        // another root: its cards come from the server too
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        idle(100);
        waitFor(() -> texts(visibleCards(home)).contains("宋词"));
        assertEquals(List.of("唐诗", "宋词"), texts(visibleCards(home)));
    }

    static View chip(RecyclerView cards, int card, int chip) {
        RecyclerView chips = cards.getChildAt(card).findViewById(R.id.flowlayout_subcates);
        return chips.getChildAt(chip);
    }

    static View visibleCards(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryCardFragment && !f.isHidden()) return f.getView();
        }
        throw new AssertionError("no cards shown");
    }
}
