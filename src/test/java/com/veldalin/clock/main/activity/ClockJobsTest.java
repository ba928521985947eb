/*
 * Robolectric tests for the clock-in challenge screens that drive the real activities. Each test
 * opens screens, taps views and polls with waitFor until asynchronous loading has filled them. It
 * then checks texts, toasts, started activities, scheduled alarms and notifications. Static
 * helpers at the top log in, open a challenge by id, read rows from RecyclerViews and find views
 * by text, and several are public for other tests. Only paidOrderSetsTheRemindersAndReloads
 * replaces PayTask.payV2, with the PaidPayTask shadow.
 */
package com.veldalin.clock.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.LoginActivity;
import com.veldalin.yuwen.main.activity.PoemDetailedListActivity;
import com.veldalin.yuwen.main.activity.PoemReciteBDActivity;
import com.veldalin.yuwen.main.activity.RecitePoemActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import m.query.main.MQManager;

/** Jobs 39 and 40: the clock-in challenges, clocking in, and paying to join. */
public class ClockJobsTest extends AppTest {

    /** Billing answered as paid: test code alone, applied by @Config on the paying test. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Returns at once with a fixed status and the order string passed in echoed back as the
         * result.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            return result;
        }
    }

    /**
     * Creates a new manager on the application context on each call, so the helpers need no
     * activity.
     */
    public static MQManager mq() {
        return new MQManager(RuntimeEnvironment.getApplication());
    }

    public static void loginAs(String account, String password) {
        // The auth callback fills the reference, and waitFor polls until it is set.
        AtomicReference<AsyncManagerResult> done = new AtomicReference<>();
        ManagerFactory.instance(mq()).createUserAuthManager().auth(account, password, done::set);
        waitFor(() -> done.get() != null);
        // If the user is not logged in afterwards, the result's message becomes the failure text.
        assertTrue(done.get().getMessage(), ManagerFactory.instance(mq()).createUserAuthManager().isAuth());
    }

    static ClockActivity openClock(int id) {
        ClockActivity a = start(ClockActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClockActivity.class).putExtra("id", id));
        // Returns only after ll_main becomes visible, which the tests treat as the challenge
        // having loaded.
        waitFor(() -> a.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        return a;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    /** Row index of a list, scrolled into view once the list has it. */
    public static View row(Activity a, int listId, int index) {
        RecyclerView rv = a.findViewById(listId);
        // The adapter must first hold more than index items: index 2 waits for at least three.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > index);
        rv.scrollToPosition(index);
        // Scrolling only requests a layout, so the holder is polled for until the row is bound.
        waitFor(() -> rv.findViewHolderForAdapterPosition(index) != null);
        return rv.findViewHolderForAdapterPosition(index).itemView;
    }

    /** The texts of all rows of a list that has at least count rows. */
    public static List<String> rows(Activity a, int listId, int count) {
        List<String> out = new java.util.ArrayList<>();
        // Texts are gathered row by row in order, so duplicates across rows are kept and can be
        // counted.
        for (int i = 0; i < count; i++) out.addAll(texts(row(a, listId, i)));
        return out;
    }

    /** The view showing exactly text, e.g. the nav bar's right-hand text. */
    public static View viewWithText(Activity a, String text) {
        java.util.ArrayList<View> out = new java.util.ArrayList<>();
        // The search covers the whole window, the nav bar included, and the first match is
        // returned.
        a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        if (out.isEmpty()) throw new AssertionError("no view shows " + text);
        return out.get(0);
    }

    /**
     * True while the most recent dialog is still open, which the tests use as the loading
     * indicator.
     */
    static boolean loading() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** The challenge a recitation screen keeps to clock in (its field "clock"), null if none. */
    static Object kept(PoemReciteBDActivity bd) {
        try {
            // The field is private to the activity, so it is read by reflection; a missing field
            // fails the test rather than returning null.
            java.lang.reflect.Field f = PoemReciteBDActivity.class.getDeclaredField("clock");
            f.setAccessible(true);
            return f.get(bd);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void alipayInstalled() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "AlipayEntry";
        // Registers an activity for this VIEW intent, so a lookup of the payment app's URL scheme
        // finds a handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info);
    }

    @Test
    public void listShowsChallengesAndEachStateItsView() {
        ClockListActivity list = start(ClockListActivity.class);
        // Three rows are read so that the ended challenge at index 2 is included.
        List<String> rows = rows(list, R.id.rv_clocks, 3);
        assertTrue(rows.toString(), rows.contains("马上报名") && rows.contains("3天后开始打卡"));
        // The label must appear on exactly two of the rows read.
        assertEquals(rows.toString(), 2, rows.stream().filter("未参加"::equals).count());

        // the ended challenge: its ranking from the server, and joining is closed
        row(list, R.id.rv_clocks, 2).performClick();
        ClockActivity ended = next(list, ClockActivity.class);
        waitFor(() -> shown(ended, R.id.ll_main));
        assertTrue(shown(ended, R.id.ll_clock_result) && shown(ended, R.id.ll_rank_box));
        // The ended challenge's ranking list is iv_clock_rank, and its first row must hold both
        // expected texts.
        assertTrue(texts(row(ended, R.id.iv_clock_rank, 0)).containsAll(List.of("小红", "20.00")));
        assertEquals("10元参与 本期收益率约为80%", text(ended, R.id.tv_shouyilv));
        assertTrue(shown(ended, R.id.tv_pay));
        assertEquals("活动已结束", text(ended, R.id.tv_pay));
        // On an ended challenge, tapping pay only shows a toast.
        ended.findViewById(R.id.tv_pay).performClick();
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());

        // not started, not joined: rules, questions and notes, once each, and the pay button
        ClockActivity open = openClock(1);
        assertTrue(shown(open, R.id.ll_guize) && shown(open, R.id.ll_wenti) && shown(open, R.id.ll_shixiang));
        String wenti = shadowOf((WebView) open.findViewById(R.id.wl_wenti)).getLastLoadDataWithBaseURL().data;
        assertTrue(wenti.contains("报名后不可退款"));
        // Splitting with -1 counts occurrences: "x<body>y" splits into two pieces, meaning one
        // tag, and 2 would mean the content was wrapped twice.
        assertEquals(1, wenti.split("<body>", -1).length - 1);
        assertTrue(shown(open, R.id.tv_pay));
        assertEquals("支付10元参与挑战", text(open, R.id.tv_pay));
        open.findViewById(R.id.tv_guize).performClick();
        ClockGuizeActivity guize = next(open, ClockGuizeActivity.class);
        assertTrue(shown(guize, R.id.ll_guize) && shown(guize, R.id.ll_wenti) && shown(guize, R.id.ll_shixiang));

        // my record needs a user: logged out, the log-in screen
        viewWithText(open, "我的战绩").performClick();
        next(open, LoginActivity.class);
    }

    @Test
    public void joinedUserClocksInOnceADayAndSeesTheResult() {
        loginAs("13800000002", "123456");
        // Challenge 2 is expected to be joined by this account, so the clock-in box shows and the
        // pay button does not.
        ClockActivity clock = openClock(2);
        assertTrue(shown(clock, R.id.ll_clock_box) && shown(clock, R.id.ll_start_clock));
        assertFalse(shown(clock, R.id.tv_pay));

        // my record: the seeded log of the days before
        viewWithText(clock, "我的战绩").performClick();
        ClockLogActivity log = next(clock, ClockLogActivity.class);
        assertTrue(rows(log, R.id.rv_main, 2).containsAll(List.of("静夜思", "春晓")));

        // the recite list holds a poem; 打卡 opens it, and the recitation finished clocks in
        AtomicReference<AsyncManagerResult> got = new AtomicReference<>();
        ManagerFactory.instance(mq()).createKebenManager().detail(103, got::set);
        waitFor(() -> got.get() != null);
        // The fetched poem is added to the recite list, so the clock-in tap has a row to open.
        PostModel poem = got.get().getResult(PostModel.class);
        poem.setType(1);
        ManagerFactory.instance(mq()).createReciteManager().add(poem, 1);

        clock.findViewById(R.id.tv_clock).performClick();
        PoemDetailedListActivity lists = next(clock, PoemDetailedListActivity.class);
        // A short idle lets the list load before row() polls it.
        idle(100);
        row(lists, R.id.rv_main, 0).performClick();
        RecitePoemActivity recite = next(lists, RecitePoemActivity.class);
        waitFor(() -> text(recite, R.id.btn_recite).equals("开始背诵"));
        recite.findViewById(R.id.btn_recite).performClick();
        PoemReciteBDActivity bd = next(recite, PoemReciteBDActivity.class);
        // the screen learns of the running challenge from the server before the check ends
        waitFor(() -> kept(bd) != null);
        // The two feeds give the recognizer the whole poem, after which the screen starts the
        // result activity, polled for below.
        MyRecognizer.feed("白日依山尽黄河入海流");
        MyRecognizer.feed("欲穷千里目更上一层楼");
        waitFor(() -> shadowOf(bd).peekNextStartedActivity() != null);
        ClockResultActivity result = next(bd, ClockResultActivity.class);
        waitFor(() -> shown(result, R.id.rl_main) && text(result, R.id.tv_count).length() > 0);
        assertEquals("3", text(result, R.id.tv_count));
        assertEquals("在【语文通】完成背诵古诗打卡", text(result, R.id.tv_desp));

        // the server has it: today counts, and a second clock-in today is refused
        ClockActivity again = openClock(2);
        // Once today's clock-in is recorded, the success count starts with 1.
        assertTrue(text(again, R.id.tv_success).startsWith("1"));
        assertTrue(shown(again, R.id.ll_no1));
        again.findViewById(R.id.tv_clock).performClick();
        assertEquals("今日打卡已完成，明日再来吧！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingNeedsAlipayAndAUserAndAnUnpaidOrderJoinsNothing() {
        ClockActivity clock = openClock(1);
        // With no handler for the payment scheme, tapping pay only shows a toast and starts
        // nothing.
        clock.findViewById(R.id.tv_pay).performClick();
        assertEquals("报名失败，没有安装支付宝，无法报名！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(clock).getNextStartedActivity());

        alipayInstalled();
        clock.findViewById(R.id.tv_pay).performClick();
        // With the app present but no user, paying sends the user to log in first.
        next(clock, LoginActivity.class);

        login();
        ClockActivity mine = openClock(1);
        mine.findViewById(R.id.tv_pay).performClick();
        // Waits for the loading dialog to close, which ends the payment attempt.
        waitFor(() -> !loading());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mine.getSystemService(Context.ALARM_SERVICE));
        // No reminders are scheduled and the reopened screen still offers payment, so the unpaid
        // order joined nothing.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("支付10元参与挑战", text(openClock(1), R.id.tv_pay));
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = {"com.alipay.sdk"})
    public void paidOrderSetsTheRemindersAndReloads() {
        alipayInstalled();
        login();
        ClockActivity clock = openClock(1);
        ((TextView) clock.findViewById(R.id.tv_amount)).setText("");
        clock.findViewById(R.id.tv_pay).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) clock.getSystemService(Context.ALARM_SERVICE));
        waitFor(() -> !alarms.getScheduledAlarms().isEmpty());
        // the reload fills the screen again from the server
        waitFor(() -> text(clock, R.id.tv_amount).length() > 0);
        // A paid order for challenge 1 must leave seven reminders.
        assertEquals(7, alarms.getScheduledAlarms().size());

        // The next alarm must wake the device and fire at hour 8 local time.
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, first.getType());
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(first.triggerAtTime);
        assertEquals(8, at.get(java.util.Calendar.HOUR_OF_DAY));
        Intent fired = shadowOf(first.operation).getSavedIntent();
        // The alarm's saved intent is broadcast directly to run its receiver, and after idling a
        // notification with the reminder title must exist.
        RuntimeEnvironment.getApplication().sendBroadcast(fired);
        idle(10);
        List<Notification> shown = shadowOf((NotificationManager) clock.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("打卡提醒", shadowOf(shown.get(0)).getContentTitle());
    }

    @Test
    public void remindersRingInTheMorningWhenTheStartIsInTheEvening() {
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.set(java.util.Calendar.HOUR_OF_DAY, 20);
        // Starts today at hour 20 and ends 3 * 24 * 3600 * 1000L = 259,200,000 ms later, with the
        // L making the product a long.
        ManagerFactory.instance(mq()).createClockManager().addAlert(start.getTimeInMillis(), start.getTimeInMillis() + 3 * 24 * 3600 * 1000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Three reminders are expected, each at hour 8 even though the start is at hour 20.
        assertEquals(3, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            java.util.Calendar at = java.util.Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(8, at.get(java.util.Calendar.HOUR_OF_DAY));
        }
    }
}
