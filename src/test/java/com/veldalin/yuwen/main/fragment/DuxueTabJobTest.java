/*
 * Tests the 笃学 tab of HomeActivity. openTab finds the tab by its label, clicks it and returns the
 * view of the TabHomeYBFragment that has child fragments. readThrough carries one poem through
 * RecitePoemActivity, PoemReciteBDActivity (fed recognised text through MyRecognizer.feed) and
 * PoemResultActivity. The continuous-reading test seeds the reading list with addFromLesson,
 * checks the empty and nothing-chosen cases, then reads both chosen poems and wraps round to the
 * first. The report test needs a logged-in user with one recite record.
 */
package com.veldalin.yuwen.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.HomeActivity;
import com.veldalin.yuwen.main.activity.LearnActivity;
import com.veldalin.yuwen.main.activity.LoginActivity;
import com.veldalin.yuwen.main.activity.PoemReciteBDActivity;
import com.veldalin.yuwen.main.activity.PoemResultActivity;
import com.veldalin.yuwen.main.activity.RecitePoemActivity;

import static com.veldalin.yuwen.main.activity.PracticeListJobTest.addFromLesson;
import static com.veldalin.yuwen.main.activity.PracticeListJobTest.byText;
import static com.veldalin.yuwen.main.activity.PracticeListJobTest.clearLists;

/** The 笃学 tab: continuous practice over a selection (job 25) and the learning report (job 26). */
@Config(qualifiers = "w400dp-h1400dp")
public class DuxueTabJobTest extends AppTest {

    static View openTab(HomeActivity home) {
        idle(200);
        View tabView = byText(home.getWindow().getDecorView(), "笃学");
        while (!tabView.hasOnClickListeners()) tabView = (View) tabView.getParent();
        tabView.performClick();
        idle(200);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // its four list pages are the tab's own child fragments
            if (f instanceof TabHomeYBFragment && !f.getChildFragmentManager().getFragments().isEmpty()) return f.getView();
        }
        // Fails outright rather than return null when no tab fragment with child pages is present.
        throw new AssertionError("no 笃学 tab");
    }

    /** From RecitePoemActivity in a continuous session: start, say the whole text, and see the result. */
    static PoemReciteBDActivity readThrough(RecitePoemActivity recite, String title, String text) {
        // Waits until the title is filled, then checks it, so a wrong order within the session
        // shows up here.
        waitFor(() -> ((TextView) recite.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals(title, ((TextView) recite.findViewById(R.id.tv_title)).getText().toString());
        recite.findViewById(R.id.btn_recite).performClick();
        PoemReciteBDActivity check = next(recite, PoemReciteBDActivity.class);
        idle(100);
        // The whole text fed at once is expected to finish the check and open the result screen.
        MyRecognizer.feed(text);
        idle(100);
        // logged out: the result card's sentence without a user
        PoemResultActivity result = next(check, PoemResultActivity.class);
        assertTrue(result.findViewById(R.id.tv_desp_nl).isShown() && !result.findViewById(R.id.ll_login).isShown());
        // The check activity is returned because its restart control decides what comes next in
        // the session.
        return check;
    }

    @Test
    public void continuousReadingGoesThroughTheSelection() {
        clearLists();
        HomeActivity home = start(HomeActivity.class);
        View tab = openTab(home);
        tab.findViewById(R.id.tv_lianxu).performClick();
        // With the lists cleared, the button refuses with a toast instead of entering selection
        // mode.
        assertEquals("请先添加诗词进入列表", ShadowToast.getTextOfLatestToast());

        addFromLesson(101, R.id.ll_action_langdu);
        addFromLesson(102, R.id.ll_action_langdu);
        // A fresh HomeActivity is started so the tab reads the lists after the two additions.
        home = start(HomeActivity.class);
        tab = openTab(home);
        TextView lianxu = tab.findViewById(R.id.tv_lianxu);
        assertEquals("连续朗读", lianxu.getText().toString());
        // choosing nothing (the grade choice HomeActivity asks for first is left aside)
        while (shadowOf(home).getNextStartedActivity() != null) { }
        // The first tap switches to selection mode (label 选择完成); a second tap with nothing ticked
        // only toasts and starts nothing.
        lianxu.performClick();
        assertEquals("选择完成", lianxu.getText().toString());
        lianxu.performClick();
        assertEquals("请至少要选择一首诗", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // choosing both texts of 我的朗读
        lianxu.performClick();
        idle(100);
        // The view three parents up from the 春晓 title is taken as the rows' RecyclerView; every
        // bound row's checkbox is ticked, choosing both entries.
        RecyclerView rows = (RecyclerView) byText(tab, "春晓").getParent().getParent().getParent();
        for (int i = 0; i < rows.getChildCount(); i++) ((CheckBox) rows.getChildAt(i).findViewById(R.id.cb_select)).setChecked(true);
        lianxu.performClick();
        RecitePoemActivity recite = next(home, RecitePoemActivity.class);

        PoemReciteBDActivity first = readThrough(recite, "春晓", "春眠不觉晓，处处闻啼鸟，夜来风雨声，花落知多少");
        TextView again = first.findViewById(R.id.tv_restart);
        // After the first of two poems, the restart control offers the next one.
        assertEquals("朗读下一首", again.getText().toString());
        first.findViewById(R.id.layout_restart).performClick();
        PoemReciteBDActivity second = readThrough(next(first, RecitePoemActivity.class), "静夜思", "床前明月光，疑是地上霜，举头望明月，低头思故乡");
        // the last one: no next; going on starts the selection over
        assertEquals("重新朗读", ((TextView) second.findViewById(R.id.tv_restart)).getText().toString());
        second.findViewById(R.id.layout_restart).performClick();
        // Going on from the last poem wraps back to 春晓, the first of the selection.
        readThrough(next(second, RecitePoemActivity.class), "春晓", "春眠不觉晓，处处闻啼鸟，夜来风雨声，花落知多少");
    }

    @Test
    public void learningReportNeedsLoginAndListsMyRecords() {
        HomeActivity home = start(HomeActivity.class);
        openTab(home).findViewById(R.id.iv_jindu).performClick();
        assertEquals("本功能需要登录才能使用哦~", ShadowToast.getTextOfLatestToast());
        // Logged out, the report icon toasts and opens LoginActivity.
        next(home, LoginActivity.class);

        login();
        // A recite check is started, fed one line and stopped, so the user has one learning record
        // for the report to list.
        PoemReciteBDActivity check = com.veldalin.yuwen.main.activity.ReciteCheckJobTest.begin(105, 2);
        MyRecognizer.feed("两个黄鹂鸣翠柳");
        idle(100);
        check.findViewById(R.id.layout_stop).performClick();
        idle(100);

        home = start(HomeActivity.class);
        openTab(home).findViewById(R.id.iv_jindu).performClick();
        LearnActivity learn = next(home, LearnActivity.class);
        // ll_main becomes visible once the page has loaded; the record's title and the plan
        // heading are then expected among the texts.
        waitFor(() -> learn.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        idle(100);
        List<String> shown = texts(learn.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("《绝句》") && shown.contains("学习计划"));
        // the report page on top, for this user
        android.webkit.WebView report = learn.findViewById(R.id.wv_main);
        waitFor(() -> shadowOf(report).getLastLoadedUrl() != null);
        String url = shadowOf(report).getLastLoadedUrl();
        // The URL must be the configured API host plus the report path with a real token
        // substituted; a literal {TOKEN} left in place fails.
        assertTrue(url, url.startsWith(System.getProperty("yuwen.api.host") + "api/report/index?token=") && !url.contains("{TOKEN}"));
    }
}
