/*
 * Checks TaskActivity's task lists against the server: signing in and sharing each add experience,
 * and rating the app adds it only after time away from the app. experience refreshes the user's
 * info from the server before reading it, so each reading reflects the server at that moment. task
 * finds a task's row in one of the three lists by its name. The rating test uses an
 * ActivityController so it can pause and resume the screen as leaving for the store and coming
 * back would.
 */
package com.veldalin.community.main.activity;

import static com.veldalin.community.main.activity.PostJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** TaskActivity: the tasks from the server, signing in and sharing the app for experience, rating the app. */
public class TaskJobsTest extends AppTest {

    /** The experience the server has for the logged-in user, fetched through the app. */
    static int experience() {
        // The refresh's result is ignored; what matters is that getUserInfo afterwards holds the
        // server's values.
        call(l -> app().createUserAuthManager().updateUserInfo(l));
        return app().createUserAuthManager().getUserInfo().getLevelExp();
    }

    static View task(TaskActivity a, int listId, String name) {
        return row(a.findViewById(listId), name);
    }

    @Test
    public void tasksSignInAndShareEarnExperience() {
        login();
        int before = experience();
        TaskActivity a = start(TaskActivity.class);
        // Each lookup waits for its row, so these lines check that every list loaded its tasks.
        View signIn = task(a, R.id.rv_day_task, "每日签到");
        task(a, R.id.rv_day_task, "分享应用");
        task(a, R.id.rv_newuser_task, "给应用评分");
        task(a, R.id.rv_activity_task, "参加打卡");

        signIn.findViewById(R.id.btn_do).performClick();
        waitToast("签到成功，增加5经验值！");
        assertEquals(View.VISIBLE, task(a, R.id.rv_day_task, "每日签到").findViewById(R.id.tv_finish).getVisibility());
        task(a, R.id.rv_day_task, "分享应用").findViewById(R.id.btn_do).performClick();
        waitToast("分享成功，增加10经验值！");
        // Sign-in adds 5 and sharing 10, so the server must show 15 more; from 20 it would read
        // 35.
        assertEquals(before + 15, experience());

        // signed in today: a new visit shows it done
        TaskActivity again = start(TaskActivity.class);
        assertEquals(View.VISIBLE, task(again, R.id.rv_day_task, "每日签到").findViewById(R.id.tv_finish).getVisibility());
        assertEquals(View.GONE, task(again, R.id.rv_day_task, "每日签到").findViewById(R.id.btn_do).getVisibility());

        // logged out the screen can't load its tasks and closes
        logout();
        TaskActivity out = start(TaskActivity.class);
        // Without a login the tasks cannot load and the screen finishes itself.
        waitFor(out::isFinishing);
    }

    @Test
    public void rateTheAppEarnsTheRewardOnlyAfterTheWait() throws Exception {
        login();
        int before = experience();
        ActivityController<TaskActivity> c = Robolectric.buildActivity(TaskActivity.class).setup();
        TaskActivity a = c.get();
        View rate = task(a, R.id.rv_newuser_task, "给应用评分").findViewById(R.id.btn_do);

        rate.performClick();
        // Rating opens the app's store page, built from the package name.
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
        // Coming back at once counts as a failed rating: a dialog says so and no experience is
        // added.
        c.pause().resume();
        assertEquals("评分失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(before, experience());

        rate.performClick();
        // The second try stays away 10.5 seconds of real time before resuming.
        Thread.sleep(10_500);
        c.pause().resume();
        waitToast("评分成功，增加50经验值！");
        assertEquals(before + 50, experience());
        // The rating task then shows as done.
        waitFor(() -> task(a, R.id.rv_newuser_task, "给应用评分").findViewById(R.id.tv_finish).getVisibility() == View.VISIBLE);
    }
}
