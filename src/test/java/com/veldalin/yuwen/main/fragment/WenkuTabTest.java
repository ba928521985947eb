/*
 * Tests the 文库 tab, the second tab item of HomeActivity. A vertical tab strip holds four root
 * categories, and their CategoryCardFragment pages live in the tab's child fragment manager. Each
 * page's RecyclerView of cards carries a nested chip list. The tests walk the roots, open
 * PoemListActivity from a chip and KebenActivity from a chip's title, and check tab colours and
 * fragment ownership. They also rebind one card holder across positions to check that a late chip
 * answer stays off the wrong card. tap() sends real touch events, so hit-testing decides which
 * view is clicked.
 */
package com.veldalin.yuwen.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.adapter.CategoryCardAdapter;
import com.veldalin.yuwen.main.adapter.CategoryItemAdapter;
import com.veldalin.yuwen.main.activity.HomeActivity;
import com.veldalin.yuwen.main.activity.KebenActivity;
import com.veldalin.yuwen.main.activity.PoemActivity;
import com.veldalin.yuwen.main.activity.PoemListJobTest;
import com.veldalin.yuwen.main.activity.PoemListActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

/** Job 14: the 文库 tab's root categories, their cards and sub-category chips; a chip opens PoemListActivity (its poems open PoemActivity), its title KebenActivity. */
public class WenkuTabTest extends AppTest {

    @Test
    public void categoryTabsCardsAndChipsOpenTheirScreens() {
        HomeActivity home = start(HomeActivity.class);
        ((MQTabBarLayout) home.findViewById(R.id.tab_bar_main)).getTabLayout().getChildAt(1).performClick();
        idle(100);
        ViewGroup tabs = home.findViewById(R.id.tablayout_main);
        // The tab layout's first child is the strip of tab items; four items mean all roots are
        // in.
        waitFor(() -> ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 4);
        // Each title holds one character per line, so the texts come back separated by newlines.
        assertEquals(List.of("\n课\n本\n", "\n分\n类\n", "\n作\n者\n", "\n古\n籍\n"), texts(tabs));

        // the first root (课本): one card per stage, each with its last-level chips
        RecyclerView cards = home.findViewById(R.id.second_cate_list);
        waitFor(() -> texts(cards).contains("高一上册"));
        // Card headings and chips in order: 小学 with two books, 初中 with two, 高中 with one.
        assertEquals(List.of("小学", "一年级上册", "一年级下册", "初中", "七年级上册", "七年级下册", "高中", "高一上册"), texts(cards));

        // a chip opens the poem list of its category, its title the textbook screen; a finger on the chip
        // beside its title reaches the chip
        View chip = chip(cards, 1, 0);
        View title = chip.findViewById(R.id.tv_category_title);
        assertTrue(chip.isShown() && title.isShown());
        int[] chipAt = new int[2], titleAt = new int[2];
        chip.getLocationInWindow(chipAt);
        title.getLocationInWindow(titleAt);
        // The chip must extend at least 24 dp below its title. A tap 12 px above the chip's bottom
        // then lands at least 24·density−12 px under the title, e.g. 12 px at density 1, so it
        // reaches the chip and not the title.
        assertTrue(chipAt[1] + chip.getHeight() - titleAt[1] - title.getHeight() >= 24 * chip.getResources().getDisplayMetrics().density);
        tap(home, chip, chip.getWidth() / 2, chip.getHeight() - 12);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(PoemListActivity.class.getName(), list.getComponent().getClassName());
        // The chip passes categoryid 10, the same id its title passes as cid to KebenActivity.
        assertEquals(10, list.getIntExtra("categoryid", 0));
        chip.findViewById(R.id.tv_category_title).performClick();
        Intent keben = shadowOf(home).getNextStartedActivity();
        assertEquals(KebenActivity.class.getName(), keben.getComponent().getClassName());
        assertEquals(10, keben.getIntExtra("cid", 0));

        // another root: its cards and their chips come from the server too; a chip lists its poems
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        idle(100);
        waitFor(() -> texts(visibleCards(home)).contains("卜算子"));
        assertEquals(List.of("唐诗", "五言绝句", "七言绝句", "宋词", "如梦令", "卜算子"), texts(visibleCards(home)));
        // The first chip of the first card is expected to carry categoryid 211; its list's second
        // row opens PoemActivity for 春晓.
        RecyclerView poems = poemList(home, chip(visibleCards(home).findViewById(R.id.second_cate_list), 0, 0), 211);
        assertEquals(List.of("静夜思", "春晓", "登鹳雀楼"), PoemListJobTest.titles(poems));
        PoemListJobTest.row(poems, 1).performClick();
        PoemActivity poem = next((Activity) poems.getContext(), PoemActivity.class);
        waitFor(() -> texts(poem.findViewById(R.id.tv_title)).contains("《春晓》"));

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        idle(100);
        waitFor(() -> texts(visibleCards(home)).contains("杜甫律诗"));
        // On the third root, the second chip of the second card is expected to carry categoryid
        // 322, with one poem.
        poems = poemList(home, chip(visibleCards(home).findViewById(R.id.second_cate_list), 1, 1), 322);
        assertEquals(List.of("春夜喜雨"), PoemListJobTest.titles(poems));
    }

    @Test
    public void tabTitlesTakeTheirColoursAndTheTabHoldsItsPages() {
        HomeActivity home = start(HomeActivity.class);
        ((MQTabBarLayout) home.findViewById(R.id.tab_bar_main)).getTabLayout().getChildAt(1).performClick();
        idle(100);
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tablayout_main)).getChildAt(0);
        waitFor(() -> strip.getChildCount() == 4);
        idle(100);
        // The first tab, shown on opening, takes 0xFF2E7D5B and the second 0xFF666666, compared as
        // whole ARGB ints.
        assertEquals(0xFF2E7D5B, ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(0)).getCurrentTextColor());
        assertEquals(0xFF666666, ((TextView) ((ViewGroup) strip.getChildAt(1)).getChildAt(0)).getCurrentTextColor());
        // the category pages are the tab's own fragments, not the home screen's
        assertEquals(4, wenku(home).getChildFragmentManager().getFragments().size());
        // One child fragment per root, and none of them sits in the activity's own manager.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof CategoryCardFragment));
    }

    @Test
    public void aCardReusedForAnotherCategoryKeepsItsOwnChips() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        ((MQTabBarLayout) home.findViewById(R.id.tab_bar_main)).getTabLayout().getChildAt(1).performClick();
        idle(100);
        waitFor(() -> home.findViewById(R.id.second_cate_list) != null && texts(home.findViewById(R.id.second_cate_list)).contains("高一上册"));
        RecyclerView cards = home.findViewById(R.id.second_cate_list);
        // a fresh adapter over the same cards (小学, 初中, 高中), one card holder bound in turn
        CategoryCardAdapter adapter = new CategoryCardAdapter(new MQManager(home));
        adapter.setDataSource(((CategoryCardAdapter) cards.getAdapter()).getDataSource());
        CategoryCardAdapter.CardViewHolder card = adapter.onCreateViewHolder(cards, 0);
        RecyclerView chips = card.itemView.findViewById(R.id.flowlayout_subcates);
        adapter.onBindViewHolder(card, 1);
        // Binding 初中 first fills its two chips.
        waitFor(() -> chips.getAdapter().getItemCount() == 2);
        // scrolled on and back: 小学 is asked for, then the card shows 初中 again before 小学's answer is in
        adapter.onBindViewHolder(card, 0);
        adapter.onBindViewHolder(card, 1);
        // The adapter's private map field is read by reflection; its size reaching 2 is taken as
        // both 初中's and 小学's answers having arrived.
        Field loaded = CategoryCardAdapter.class.getDeclaredField("map");
        loaded.setAccessible(true);
        waitFor(() -> {
            try {
                return ((Map<?, ?>) loaded.get(adapter)).size() == 2;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Even after 小学's late answer, the holder bound last to 初中 still shows 七年级上册 first.
        assertEquals("七年级上册", ((CategoryItemAdapter) chips.getAdapter()).getDataSource().get(0).getName());
    }

    static Fragment wenku(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Returns the first TabHomeWenkuFragment in the activity's manager, or fails.
            if (f instanceof TabHomeWenkuFragment) return f;
        }
        throw new AssertionError("no 文库 tab");
    }

    /** A real tap at (x, y) inside v, sent through the window as a finger would. */
    static void tap(Activity a, View v, int x, int y) {
        int[] at = new int[2];
        // The view's window position turns the local (x, y) into window coordinates.
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, are dispatched from the decor view, so
        // the touch goes to whichever view lies under the point; the idle afterwards lets the
        // click run.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        idle(200);
    }

    /** The poem list a chip opens, started and filled. */
    static RecyclerView poemList(HomeActivity home, View chip, int categoryId) {
        chip.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(categoryId, intent.getIntExtra("categoryid", 0));
        // The same intent is used to start the list under Robolectric, once its id has been
        // checked.
        RecyclerView rows = start(PoemListActivity.class, intent).findViewById(R.id.rv_poem_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    static View chip(RecyclerView cards, int card, int chip) {
        // Card and chip indices are child positions, so only laid-out cards and chips can be
        // reached.
        RecyclerView chips = cards.getChildAt(card).findViewById(R.id.flowlayout_subcates);
        return chips.getChildAt(chip);
    }

    static View visibleCards(HomeActivity home) {
        for (Fragment f : wenku(home).getChildFragmentManager().getFragments()) {
            // The page not hidden is taken as the current one; the other root pages stay in the
            // manager hidden rather than removed.
            if (f instanceof CategoryCardFragment && !f.isHidden()) return f.getView();
        }
        throw new AssertionError("no cards shown");
    }
}
