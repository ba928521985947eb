package com.veldalin.message.activity;

import static com.veldalin.clock.main.activity.ClockJobsTest.loginAs;
import static com.veldalin.clock.main.activity.ClockJobsTest.mq;
import static com.veldalin.clock.main.activity.ClockJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldalin.message.manager.interfaces.IMessageManager;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.HomeActivity;
import com.veldalin.yuwen.main.activity.LoginActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import m.query.widget.tab.MQTabBarLayout;

/** Job 41: the message centre, from 我的, with the unread badges. */
public class MessageJobsTest extends AppTest {

    public static HomeActivity myTab() {
        HomeActivity home = start(HomeActivity.class);
        idle(100);
        ((MQTabBarLayout) home.findViewById(R.id.tab_bar_main)).getTabLayout().getChildAt(4).performClick();
        idle(100);
        // HomeActivity asks for the stage until one is chosen: not these jobs
        while (shadowOf(home).getNextStartedActivity() != null) { }
        return home;
    }

    static String badge(HomeActivity home) {
        TextView my = home.findViewById(R.id.tv_msg_count);
        TextView tab = ((MQTabBarLayout) home.findViewById(R.id.tab_bar_main)).getTabLayout().getMsgView(4);
        return (my.getVisibility() == View.VISIBLE ? my.getText() : "-") + "/" + (tab.getVisibility() == View.VISIBLE ? tab.getText() : "-");
    }

    @Test
    public void messagesPageByPageReadAndDeletedWithTheBadge() {
        // logged out, the message centre asks for a log-in
        HomeActivity out = myTab();
        out.findViewById(R.id.ll_message).performClick();
        next(out, LoginActivity.class);
        assertEquals("本功能需要登录才能使用哦~", ShadowToast.getTextOfLatestToast());

        // 21 replies to a fresh user from another one
        String me = login();
        int myId = ManagerFactory.instance(mq()).createUserAuthManager().getUserInfo().getId();
        login();
        for (int i = 1; i <= 21; i++) {
            AtomicReference<AsyncManagerResult> done = new AtomicReference<>();
            ManagerFactory.instance(mq()).createCommnuityManager().createComment(101, myId, 0, "回复" + i, done::set);
            waitFor(() -> done.get() != null);
            assertTrue(done.get().getMessage(), done.get().isSuccess());
        }
        loginAs(me, "secret1");

        HomeActivity home = myTab();
        // the tab's badge; 我的 fills its own on the next update (its first one is fired before it listens)
        waitFor(() -> badge(home).endsWith("/21"));
        home.findViewById(R.id.ll_message).performClick();
        MessageActivity messages = next(home, MessageActivity.class);
        RecyclerView rv = messages.findViewById(R.id.rv_main);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 20);
        // the end of the first page loads the second
        row(messages, R.id.rv_main, 19);
        waitFor(() -> rv.getAdapter().getItemCount() == 21);

        // opening the newest shows it and marks it read
        View newest = row(messages, R.id.rv_main, 0);
        assertTrue(texts(newest).contains("回复21"));
        newest.findViewById(R.id.ll_action).performClick();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("回复21", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        waitFor(() -> row(messages, R.id.rv_main, 0).findViewById(R.id.v_unread).getVisibility() == View.GONE);
        waitFor(() -> badge(home).equals("20/20"));

        // deleting one: confirmed, it leaves the list and the server
        row(messages, R.id.rv_main, 1).findViewById(R.id.ll_action).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        waitFor(() -> badge(home).equals("19/19"));
        assertTrue(!texts(row(messages, R.id.rv_main, 1)).contains("回复20"));
    }

    @Test
    public void aRequestThatFailsIsReportedAsAFailure() {
        // logged out, no request gets a response; each caller is told of the failure
        IMessageManager manager = ManagerFactory.instance(mq()).createMessageManager();
        List<AsyncManagerResult> got = new ArrayList<>();
        manager.get(1, 20, got::add);
        manager.setRead(1, got::add);
        manager.delete(1, got::add);
        manager.notReadCount(got::add);
        waitFor(() -> got.size() == 4);
        assertTrue(got.stream().noneMatch(AsyncManagerResult::isSuccess));
    }
}
