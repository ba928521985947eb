/*
 * Shared base for the Robolectric tests. A class-level hook points the app at a stub API server
 * unless a host is already set. Static helpers drive the paused main looper so that asynchronous
 * manager callbacks get delivered. Tests start screens with start, follow the screen an activity
 * asked for with next, read what a view tree shows with texts, and get a fresh logged-in account
 * from login. Most of these helpers rely on waitFor, which alternates moving the looper's clock
 * with short real sleeps until a condition holds.
 */
package com.veldalin.yuwen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.main.interfaces.IUserAuthManager;

import m.query.main.MQManager;

import stubserver.StubServer;

/** Base of the app's tests: the stub API server (once per JVM) and helpers to run the main looper and follow screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The property acts as a JVM-wide flag. The first test class starts the server on a free
        // port (0) and records its base URL; later classes find it set and reuse that server. A
        // host given on the command line skips the stub altogether.
        if (System.getProperty("yuwen.api.host") == null) {
            System.setProperty("yuwen.api.host", StubServer.start(0).getBaseUrl());
        }
    }

    /** Runs the main looper, moving its clock on, until done holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier done) {
        // The 10 s deadline is measured in real wall time, not looper time, so a condition that
        // never holds fails instead of looping forever.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round moves the main looper 50 ms forward and runs the posted and delayed tasks
            // that fall due. The real 5 ms sleep then lets background threads, such as those
            // waiting on network replies, progress before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /**
     * Moves the looper clock once and runs whatever falls due; unlike waitFor it checks no
     * condition.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static <T extends Activity> T start(Class<T> cls) {
        // setup runs create, start, post-create, resume and visible, so the returned activity
        // already has its layout inflated.
        return Robolectric.buildActivity(cls).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen that from asked for last, which must be of class cls. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so a second call on the same activity gives
        // a different intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        if (!cls.getName().equals(intent.getComponent().getClassName())) throw new AssertionError("started " + intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** The texts a view tree shows, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible is skipped together with its whole subtree. Children are
        // visited in index order, so the list is a depth-first walk of what is on screen.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Registers a new account and logs it in through the app's UserAuthManager; returns the account. */
    public static String login() {
        String account = "u" + System.nanoTime() % 1_000_000_000L + "@test.cn";
        IUserAuthManager auth = ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createUserAuthManager();
        AtomicReference<AsyncManagerResult> done = new AtomicReference<>();
        auth.regist(account, "secret1", "secret1", "同学" + account.substring(1, 5), done::set);
        waitFor(() -> done.get() != null);
        if (!done.get().isSuccess()) throw new AssertionError("register: " + done.get().getMessage());
        // Clearing the reference makes the next wait last until the log-in callback, instead of
        // returning at once on the registration result.
        done.set(null);
        auth.auth(account, "secret1", done::set);
        waitFor(() -> done.get() != null);
        // Success is judged by the manager's isAuth state; the callback's message is used only in
        // the failure text.
        if (!auth.isAuth()) throw new AssertionError("log in: " + done.get().getMessage());
        return account;
    }
}
