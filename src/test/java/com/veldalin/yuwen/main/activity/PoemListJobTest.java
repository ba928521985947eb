/*
 * Tests the poem category screen opened with a "categoryid" extra. Rows are read one at a time by
 * scrolling each into view and taking its texts. The first text of a row is its title. The tests
 * cover the intro link, a row opening PoemActivity, paging 21 passages as 10, 10 and 1, and an
 * unknown category.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 16: a poem category (PoemListActivity) with its intro (PoemTypeDetailActivity) and its poems; a row opens PoemActivity. */
public class PoemListJobTest extends AppTest {

    static PoemListActivity open(int categoryId) {
        return start(PoemListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PoemListActivity.class).putExtra("categoryid", categoryId));
    }

    /** The row at position i, scrolled into view. */
    public static View row(RecyclerView rv, int i) {
        // RecyclerView binds only rows on screen, so the row is scrolled in and laid out first;
        // otherwise no view holder exists for position i.
        rv.scrollToPosition(i);
        idle(50);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    public static List<String> titles(RecyclerView rv) {
        List<String> out = new java.util.ArrayList<>();
        // Every row is scrolled into view in turn, so this reads the whole list, not only the rows
        // first on screen.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(texts(row(rv, i)).get(0));
        return out;
    }

    @Test
    public void categoryShowsIntroAndPoemsAndARowOpensThePoem() {
        PoemListActivity list = open(21);
        RecyclerView rows = list.findViewById(R.id.rv_poem_list);
        View jianjie = list.findViewById(R.id.tv_jianjie);
        // Waits for both the rows and the intro link to show before reading either.
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && jianjie.getVisibility() == View.VISIBLE);
        assertEquals("唐诗", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of("静夜思", "春晓", "登鹳雀楼", "望庐山瀑布", "绝句"), titles(rows));
        assertEquals(List.of("春晓", "[唐]孟浩然", "春眠不觉晓，处处闻啼鸟。"), texts(row(rows, 1)));

        jianjie.performClick();
        PoemTypeDetailActivity intro = next(list, PoemTypeDetailActivity.class);
        assertTrue(texts(intro.getWindow().getDecorView()).containsAll(List.of("简介", "唐诗")));
        assertEquals("唐代诗歌", ((TextView) intro.findViewById(R.id.tv_desp)).getText().toString());

        row(rows, 1).performClick();
        PoemActivity poem = next(list, PoemActivity.class);
        waitFor(() -> texts(poem.findViewById(R.id.tv_title)).contains("《春晓》"));

        // another category, a textbook one: its own poems
        PoemListActivity other = open(10);
        RecyclerView otherRows = other.findViewById(R.id.rv_poem_list);
        waitFor(() -> otherRows.getAdapter().getItemCount() > 0);
        assertEquals(List.of("望庐山瀑布", "学而"), titles(otherRows));
    }

    @Test
    public void poemsComePageByPage() {
        // 孟子 has 21 passages: pages of 10, 10 and 1, each loaded when the list reaches its end
        RecyclerView rows = open(42).findViewById(R.id.rv_poem_list);
        // Pages come 10 at a time. Scrolling to index 9, the end of page one, loads ten more, and
        // index 19 loads the last one, so row 20 is the 21st passage.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 20);
        rows.scrollToPosition(19);
        waitFor(() -> rows.getAdapter().getItemCount() == 21);
        assertEquals("孟子选读二十一", texts(row(rows, 20)).get(0));
    }

    @Test
    public void anUnknownCategoryToastsTheServersMessageAndListsNothing() {
        PoemListActivity list = open(9999);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // After the first toast, the extra idle lets any later toast appear, so the check reads
        // the final message.
        idle(500);
        assertEquals("分类不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_poem_list)).getAdapter().getItemCount());
        // With no category, the intro link stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.tv_jianjie).getVisibility());
    }
}
