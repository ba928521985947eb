/*
 * Tests the home tab of HomeActivity. The first test fixes the stage to 小学一年级 上学期, logs in and
 * saves three learn records with learn(). It then builds HomeActivity through an
 * ActivityController, so the activity can be paused, stopped and restarted around
 * SelectGradeActivity. It checks the counts and the cid that 学习 sends for each term. The second
 * test checks the logged-out view. sheet and all search view trees, and xuexi taps 学习 and returns
 * the intent it started.
 */
package com.veldalin.yuwen.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.HomeActivity;
import com.veldalin.yuwen.main.activity.KebenActivity;
import com.veldalin.yuwen.main.activity.SearchAllActivity;
import com.veldalin.yuwen.main.activity.SelectGradeActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.model.request.LearnModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import m.query.main.MQManager;

/** Job 8: the home tab shows the chosen stage, my counts for that textbook from the server and the sliders; 学习 opens it. */
public class TabHomeShouYeFragmentTest extends AppTest {

    @Test
    public void dashboardFollowsTheChosenStage() {
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        IAppPropManager prop = ManagerFactory.instance($).createAppPropManager();
        // Level 1, grade 1 and term 1 are expected to show as 小学一年级 上学期.
        prop.setLevel(1); prop.setGrade(1); prop.setTerm(1); prop.setSelectJieduan(true);
        login();
        learn($, 101, 2);   // 静夜思 (一年级上册): read
        learn($, 101, 1);   // and recited
        learn($, 103, 3);   // 登鹳雀楼 (一年级下册): written

        // The controller is kept so that the lifecycle can be driven by hand later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ViewGroup slider = home.findViewById(R.id.slider);
        waitFor(() -> slider.getChildCount() > 0 && ((ViewPager) slider.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("朗读1篇"));
        // Only the 上学期 textbook counts: lesson 101's read and recite give 1 each, and lesson 103's
        // write belongs to 下学期, so 默写 shows 0.
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(List.of("小学一年级", "上学期", "朗读1篇", "背诵1篇", "默写0篇")));
        // 上学期's textbook is cid 8; after switching to 下学期 it becomes 9.
        assertEquals(8, xuexi(home).getIntExtra("cid", 0));

        // the user picks 下学期 on the stage screen; home shows again when it closes
        home.findViewById(R.id.rl_select_grade).performClick();
        // Home is paused and stopped as when another screen covers it; next() then takes the
        // SelectGradeActivity it started.
        controller.pause().stop();
        SelectGradeActivity select = next(home, SelectGradeActivity.class);
        select.findViewById(R.id.rl_action_term).performClick();
        sheet("下学期").performClick();
        select.findViewById(R.id.tv_select_finish).performClick();
        // Half a second of wall-clock time passes before home comes back.
        long shown = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > shown);
        // Restart and resume bring home back, and the dashboard is expected to reload for the new
        // term.
        controller.restart().resume();
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("默写1篇"));
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(List.of("小学一年级", "下学期", "朗读0篇", "背诵0篇", "默写1篇")));
        assertEquals(9, xuexi(home).getIntExtra("cid", 0));
    }

    @Test
    public void loggedOutShowsNoCountsAndStudyStaysPut() {
        IAppPropManager prop = ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createAppPropManager();
        prop.setSelectJieduan(true);
        HomeActivity home = start(HomeActivity.class);
        idle(1000);
        // Logged out, every count shows 0 for the stage shown.
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(List.of("小学一年级", "上学期", "朗读0篇", "背诵0篇", "默写0篇")));
        home.findViewById(R.id.tv_xuexi).performClick();
        // Logged out, 学习 starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        // the search bar opens the search
        home.findViewById(R.id.ll_search).performClick();
        next(home, SearchAllActivity.class);
    }

    static Intent xuexi(HomeActivity home) {
        home.findViewById(R.id.tv_xuexi).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent is checked to target KebenActivity before it is returned for its extras.
        assertEquals(KebenActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static View sheet(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the latest dialog's whole view tree in the order all() gives, failing if no
        // TextView matches.
        for (View v : all(dialog.getWindow().getDecorView())) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        }
        throw new AssertionError("no sheet " + text);
    }

    static List<View> all(View v) {
        // Pre-order: the view itself first, then each child's subtree in child order.
        List<View> out = new java.util.ArrayList<>(List.of(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static void learn(MQManager $, int postId, int type) {
        LearnModel model = new LearnModel($);
        model.setPostId(postId);
        model.setType(type);
        // Total and finish are both 2, so each record is a completed one.
        model.setTotal(2);
        model.setFinish(2);
        AtomicReference<AsyncManagerResult> done = new AtomicReference<>();
        ManagerFactory.instance($).createLearnManager().create(model, done::set);
        waitFor(() -> done.get() != null);
        // The result's message is the failure text, so a failed save reports its reason.
        assertTrue(done.get().getMessage(), done.get().isSuccess());
    }
}
