/*
 * Tests the search screen: search types a keyword and waits until the result list shows an
 * expected text, and tap clicks the clickable view holding a shown text. Assertions compare texts
 * of the whole window, so the keyword box and 取消 always come first, then each group heading
 * followed by its hits. Tapped hits must open WordActivity, DictActivity, PostActivity or
 * KebenDetailActivity with the matching id. "更多课文 >" opens SearchSingleActivity, which loads a
 * second page at the end of its list.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;

import java.util.List;

import org.junit.Test;

/** Job 9: the search screen groups the server's hits; a hit opens its screen; "more" pages one group. */
public class SearchAllActivityTest extends AppTest {

    @Test
    public void groupsHitsAndOpensThem() {
        SearchAllActivity a = start(SearchAllActivity.class);
        search(a, "月", "看月亮 ");
        assertEquals(List.of("月", "取消", "字", "月", "课文", "静夜思 李白", "课外", "看月亮 "), texts(a.getWindow().getDecorView()));
        tap(a, "月");
        // find skips EditText, so this taps the 月 hit and not the keyword box.
        assertEquals(1, next(a, WordActivity.class).getIntent().getIntExtra("id", 0));
        tap(a, "看月亮 ");
        assertEquals(402, next(a, PostActivity.class).getIntent().getIntExtra("id", 0));

        search(a, "故乡", "故乡");
        assertEquals(List.of("故乡", "取消", "词", "故乡", "课文", "静夜思 李白"), texts(a.getWindow().getDecorView()));
        tap(a, "故乡");
        assertEquals(1, next(a, DictActivity.class).getIntent().getIntExtra("id", 0));
        tap(a, "静夜思 李白");
        assertEquals(101, next(a, KebenDetailActivity.class).getIntent().getIntExtra("id", 0));

        // more than three lessons: the group offers the rest on its own screen
        search(a, "白", "更多课文 >");
        // Only three lessons are listed here; the fourth, 绝句 杜甫, appears only on the group screen.
        assertEquals(List.of("白", "取消", "课文", "更多课文 >", "静夜思 李白", "登鹳雀楼 王之涣", "望庐山瀑布 李白"), texts(a.getWindow().getDecorView()));
        tap(a, "更多课文 >");
        SearchSingleActivity single = next(a, SearchSingleActivity.class);
        waitFor(() -> texts(single.getWindow().getDecorView()).contains("绝句 杜甫"));
        assertEquals(List.of("白", "取消", "课文搜索结果", "静夜思 李白", "登鹳雀楼 王之涣", "望庐山瀑布 李白", "绝句 杜甫"),
                     texts(single.getWindow().getDecorView()));
        tap(single, "绝句 杜甫");
        assertEquals(105, next(single, KebenDetailActivity.class).getIntent().getIntExtra("id", 0));

        // 孟子 has 21 lessons, 20 a page: the group's screen loads the rest at the end of its list
        search(a, "孟子", "孟子选读一 孟子");
        tap(a, "更多课文 >");
        SearchSingleActivity mengzi = next(a, SearchSingleActivity.class);
        RecyclerView hits = mengzi.findViewById(R.id.rv_search_result);
        // The first page holds 20 hits.
        waitFor(() -> hits.getAdapter() != null && hits.getAdapter().getItemCount() == 20);
        // Scrolling to the last row of page one makes the list load the remaining hit, for 21 in
        // all.
        hits.scrollToPosition(19);
        waitFor(() -> hits.getAdapter().getItemCount() == 21);
        hits.scrollToPosition(20);
        idle(100);
        assertTrue(texts(hits).contains("孟子选读二十一 孟子"));

        // a cleared box asks nothing and shows the hint again
        ((EditText) a.findViewById(R.id.et_keyword)).setText(" ");
        // A blank keyword must hide the result list and bring back the hint.
        idle(300);
        assertEquals(View.GONE, a.findViewById(R.id.rv_search_result).getVisibility());
        assertEquals(List.of(" ", "取消", "输入关键字搜索字、词、课文、作文"), texts(a.getWindow().getDecorView()));
    }

    /** Types the keyword and waits until the results show text. */
    static void search(Activity a, String keyword, String text) {
        ((EditText) a.findViewById(R.id.et_keyword)).setText(keyword);
        // The idle runs before waiting, so the typed text has time to trigger a query.
        idle(300);
        waitFor(() -> texts(a.findViewById(R.id.rv_search_result)).contains(text));
        idle(100);
    }

    /** Clicks the nearest clickable view around the shown text. */
    static void tap(Activity a, String text) {
        // If no visible text matches, v is null and the climb below throws.
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Like byText in the practice-list test, but it never matches an EditText, so typed keywords
     * are ignored.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
