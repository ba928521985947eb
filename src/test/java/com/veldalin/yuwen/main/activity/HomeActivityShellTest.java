/*
 * Starts HomeActivity in different states and checks what the shell shows over the tabs: the
 * permission prompt and the request it leads to, the ClockDialog that opens ClockListActivity, and
 * the unread count on the fifth tab. Each test calls setSelectJieduan(true) through app() before
 * the activity starts. The badge test creates one unread message across two logins: a comment is
 * sent to the first user as the second, then the first user signs back in. Marking that message
 * read and cycling pause and resume hides the badge. The static helpers are also used by
 * HomeActivityUpdateTest.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.veldalin.clock.dialog.ClockDialog;
import com.veldalin.clock.main.activity.ClockListActivity;
import com.veldalin.message.model.MessageCenterModel;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

/** Job 2, the home shell: the permission prompt, the clock promotion dialog and the unread badge on the fifth tab. */
public class HomeActivityShellTest extends AppTest {

    /**
     * The five permissions the prompt counts, in the order requestPermissions receives them; the
     * test compares them as a whole list.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    public static ManagerFactory app() {
        // Each call builds a new MQManager on the test application.
        return ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication()));
    }

    /** Runs a manager call and waits for its one result. */
    public static AsyncManagerResult call(Consumer<AsyncManagerListener> call) {
        // The listener stores every result it gets; the wait ends at the first non-null one, and a
        // later result would replace it before the return.
        AtomicReference<AsyncManagerResult> done = new AtomicReference<>();
        call.accept(done::set);
        waitFor(() -> done.get() != null);
        return done.get();
    }

    /** The shown text view in root whose text is text, or null. */
    static TextView find(View root, String text) {
        // A view that is not VISIBLE is skipped along with everything under it, so a hidden label
        // with the same text is never matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        // The instanceof in the loop condition means a leaf view runs no iterations.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the text in the dialog shown last. */
    static void pick(String text) {
        // Only the latest dialog's window is searched; pick throws an AssertionError naming the
        // text when it is absent.
        TextView view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text);
        view.performClick();
        idle(10);
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> cls) {
        // Checking isShowing skips dialogs in the shown list that are no longer on screen; the
        // first match of the class is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (cls.isInstance(d) && d.isShowing()) return (T) d;
        return null;
    }

    @Test
    public void permissionPromptThenRequestAndClockDialogOpensClockList() {
        app().createAppPropManager().setSelectJieduan(true);
        HomeActivity home = start(HomeActivity.class);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The 5 in the message matches the length of PERMISSIONS.
        assertEquals("您需要同意获得5项系统权限，才可以正常使用哦", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // The positive button leads to a request with code 100 for exactly the five permissions.
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(shadowOf(home).getLastRequestedPermission().requestedPermissions));

        // The clock dialog is waited for, as it may appear after the prompt has been handled.
        waitFor(() -> shown(ClockDialog.class) != null);
        ClockDialog dialog = shown(ClockDialog.class);
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(List.of("背诵古诗打卡", "坚持每天背一首诗", "立即参与")));
        dialog.findViewById(R.id.tv_button).performClick();
        idle(10);
        // Its button closes the dialog and starts ClockListActivity, which next() takes as the
        // following activity.
        assertFalse(dialog.isShowing());
        next(home, ClockListActivity.class);
    }

    @Test
    public void noPromptWhenEveryPermissionIsGranted() {
        app().createAppPropManager().setSelectJieduan(true);
        // With all five permissions granted, no alert is shown at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        start(HomeActivity.class);
        idle(10);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unreadBadgeOnFifthTabShownThenHiddenOnceRead() {
        String reader = login();
        // The first user's id is read here, before the second login() replaces the signed-in user.
        int readerId = app().createUserAuthManager().getUserInfo().getId();
        login();
        // The comment is sent as the second user and addressed to readerId.
        assertTrue(call(l -> app().createCommnuityManager().createComment(301, readerId, 0, "写得好", l)).isSuccess());
        // Signs back in as the first user so the home screen counts that user's messages.
        assertTrue(call(l -> app().createUserAuthManager().auth(reader, "secret1", l)).isSuccess());

        app().createAppPropManager().setSelectJieduan(true);
        // The controller is kept because the pause and resume later in the test need it.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        CommonTabLayout tabs = controller.get().<MQTabBarLayout>findViewById(R.id.tab_bar_main).getTabLayout();
        // Index 4 is the fifth tab's badge.
        TextView badge = tabs.getMsgView(4);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        // Only the first message on page 1 is marked read; the badge then hiding shows it was the
        // one unread message.
        List<MessageCenterModel> messages = call(l -> app().createMessageManager().get(1, 10, l)).getResult();
        assertTrue(call(l -> app().createMessageManager().setRead(messages.get(0).getId(), l)).isSuccess());
        // Pause and resume are cycled so the home screen reads the unread count again.
        controller.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
