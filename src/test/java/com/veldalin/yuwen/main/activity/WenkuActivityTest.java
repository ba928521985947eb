/*
 * Drives WenkuActivity under Robolectric. Each stage tab is expected to list exactly its grade and
 * two books, and a book tap must start KebenActivity with that book's cid. The search box leads
 * through SearchSingleActivity to KebenDetailActivity. The second test hosts TabHomeKebenFragment
 * in JieDuanActivity, removes it at once, and then waits for the category answer to reach the
 * cache, so any late delivery runs while the fragment is gone.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.main.fragment.TabHomeKebenFragment;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import m.query.main.MQManager;

import q.rorbin.verticaltablayout.VerticalTabLayout;

/** Job 15: the textbook library's stage tabs show their grades' books; its search box searches lessons. */
public class WenkuActivityTest extends AppTest {

    @Test
    public void stagesShowTheirBooksAndSearchFindsLessons() {
        WenkuActivity a = start(WenkuActivity.class);
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("一年级下册"));
        // The whole visible text list is compared, so any extra or reordered label fails; the
        // first tab shows 一年级 with its two books.
        assertEquals(List.of("搜索", "小学", "初中", "高中", "一年级", "一年级上册", "一年级下册"), texts(a.getWindow().getDecorView()));
        SearchAllActivityTest.tap(a, "一年级下册");
        // 一年级下册 is expected to carry cid 9; 七年级上册 below carries 10.
        assertEquals(9, next(a, KebenActivity.class).getIntent().getIntExtra("cid", 0));

        ((VerticalTabLayout) a.findViewById(R.id.tablayout_main)).getTabAt(1).performClick();
        idle(100);
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("七年级上册"));
        assertEquals(List.of("搜索", "小学", "初中", "高中", "七年级", "七年级上册", "七年级下册"), texts(a.getWindow().getDecorView()));
        SearchAllActivityTest.tap(a, "七年级上册");
        assertEquals(10, next(a, KebenActivity.class).getIntent().getIntExtra("cid", 0));

        // the search box opens the lesson search empty; typing finds the lessons
        a.findViewById(R.id.layout_search).performClick();
        SearchSingleActivity search = next(a, SearchSingleActivity.class);
        idle(300);
        // Before typing, only the cancel label shows: no results and no empty-state text.
        assertEquals(List.of("取消"), texts(search.getWindow().getDecorView()));
        ((EditText) search.findViewById(R.id.et_keyword)).setText("李白");
        idle(300);
        waitFor(() -> texts(search.getWindow().getDecorView()).contains("望庐山瀑布 李白"));
        // The typed keyword comes first, then the cancel label, the results header and two matches
        // in the server's order.
        assertEquals(List.of("李白", "取消", "课文搜索结果", "静夜思 李白", "望庐山瀑布 李白"), texts(search.getWindow().getDecorView()));
        SearchAllActivityTest.tap(search, "望庐山瀑布 李白");
        assertEquals(104, next(search, KebenDetailActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void leftBeforeTheCategoriesArriveTheLateResultIsDropped() {
        TabHomeKebenFragment library = new TabHomeKebenFragment();
        JieDuanActivity host = OldSearchAndCollectionTest.host(library);
        host.getSupportFragmentManager().beginTransaction().remove(library).commitNow();
        MQManager q = new MQManager(RuntimeEnvironment.getApplication());
        // The test has no assertion: it passes as long as an answer landing after the removal
        // raises nothing during this wait and the following idle.
        waitFor(() -> ResponseApiModel.createForCache(q, APIConfig.API_GET_ALL_CATEGORY) != null);
        idle(100);
    }
}
