/*
 * Starts every activity the app's manifest declares and checks that each survives creation and its
 * first server replies. It logs in once, fetches a clock and an article from the server, builds a
 * poem card locally, and keeps all three in a Bundle. putExtras then copies onto each screen's
 * intent the extras that screen needs, chosen by its simple class name. Failures are collected
 * instead of thrown, so the single assertion at the end reports every broken screen, each with a
 * shortened stack trace.
 */
package com.veldalin.yuwen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.veldalin.clock.model.ClockModel;
import com.veldalin.community.model.ArticleModel;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.impls.AppManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.model.response.CardModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import m.query.main.MQManager;

/**
 * Every activity the manifest declares starts with the extras its open() method puts (ids from the server's seed),
 * inflates its layout, runs onInit and takes the server's first answers without an exception.
 */
public class ManifestActivitiesTest extends AppTest {

    @Test
    public void everyManifestActivityInflatesAndInits() throws Exception {
        // The session exists before any screen starts, so every activity is built with a logged-in
        // user.
        login();
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        Bundle extras = new Bundle();
        // Both models come from the server, so their fields match what the server holds. fetch
        // waits on the looper until the manager's callback fills its reference.
        extras.putSerializable("clock", fetch(r -> ManagerFactory.instance($).createClockManager().info(2, true, r::set), ClockModel.class));
        extras.putSerializable("article", fetch(r -> ManagerFactory.instance($).createCommnuityManager().post(301, r::set), ArticleModel.class));

        // The card is built locally with a title, an author, its full content, and the same
        // content split into two paragraphs. Only the CreationActivity case reads it back from the
        // Bundle.
        CardModel card = new CardModel($);
        card.setTitle("静夜思");
        card.setAuthor("李白");
        card.setContent("床前明月光，疑是地上霜。");
        card.setParagraphs(List.of("床前明月光，", "疑是地上霜。"));
        extras.putSerializable("card", card);
        // Robolectric's MediaPlayer plays only sources it is told about: every audio lasts a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));

        // GET_ACTIVITIES fills the activities array from the app's manifest, so a newly declared
        // screen is covered without editing this test.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(info.packageName, info.name);
            // The switch key is the part after the last dot; for example, a name ending in
            // .PoemActivity gives PoemActivity. A name with no matching case gets no extras.
            putExtras(info.name.substring(info.name.lastIndexOf('.') + 1), intent, extras);
            try {
                // asSubclass throws ClassCastException for a declared class that is not an
                // Activity, and the catch below records that as a failure.
                Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                // Twenty rounds of a 20 ms real sleep plus 50 ms of looper time give about 1 s of
                // looper clock. This lets background requests answer and their callbacks run on
                // the main thread.
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(20);
                    idle(50);
                }
                ViewGroup content = activity.findViewById(android.R.id.content);
                // An activity that finished itself during setup passes even with an empty content
                // frame. One still running must have added at least one view under
                // android.R.id.content.
                if (!activity.isFinishing() && content.getChildCount() == 0) failures.add(info.name + ": no content");
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // The regex, in DOTALL mode, keeps the first line plus the next twelve newline-led
                // lines and drops everything after them. A trace with fewer lines does not match,
                // so it is kept whole.
                failures.add(info.name + ": " + trace.toString().replaceAll("(?s)((?:\n[^\n]*){12}).*", "$1"));
            }
        }
        // The message gives how many activities were checked and one entry per failure; the test
        // passes only when the failure list is empty.
        assertTrue(activities.length + " activities; failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Runs a manager call that reports into the given reference, waits on the looper until the
     * result arrives, and converts it with getResult into the requested model class.
     */
    private static <T> T fetch(java.util.function.Consumer<AtomicReference<AsyncManagerResult>> call, Class<T> cls) {
        AtomicReference<AsyncManagerResult> result = new AtomicReference<>();
        call.accept(result);
        waitFor(() -> result.get() != null);
        return result.get().getResult(cls);
    }

    /** The extras the screens' open() methods put. */
    private static void putExtras(String name, Intent intent, Bundle models) {
        // The ids, types and keys are those each screen's open() method puts, so each screen
        // starts as it would from inside the app.
        switch (name) {
            case "CreationActivity": intent.putExtra("card", models.getSerializable("card")); break;
            case "BuchongActivity": intent.putExtra("type", 1).putExtra("post_id", 101); break;
            case "DictActivity": case "WordActivity": intent.putExtra("id", 1); break;
            case "KebenActivity": intent.putExtra("cid", 8); break;
            case "KebenDetailActivity": case "PoemAudioPlayerActivity": intent.putExtra("id", 101); break;
            case "PoemActivity": intent.putExtra("postid", 101); break;
            case "PoemDetailedListActivity": intent.putExtra("type", 1); break;
            case "PoemListActivity": intent.putExtra("categoryid", 21); break;
            case "RecitePoemActivity": intent.putExtra("id", 101).putExtra("type", 1); break;
            case "PoemReciteBDActivity": intent.putExtra("id", 101).putExtra("type", 1).putExtra("poem_name", "静夜思")
                    .putExtra("poem_author", "李白").putExtra("poem_body", "床前明月光，疑是地上霜。").putExtra("poem_columbus", "1"); break;
            case "PoemResultActivity": intent.putExtra("type", 1).putExtra("title", "静夜思").putExtra("auth", "李白").putExtra("content", "床前明月光"); break;
            case "PoemSearchResultActivity": intent.putExtra("keyword", "月"); break;
            case "PoemTypeDetailActivity": intent.putExtra("title", "唐诗").putExtra("desp", "<p>唐代诗歌</p>"); break;
            case "SearchSingleActivity": intent.putExtra("type", 3).putExtra("key", "月"); break;
            // Both browser screens are pointed at the same base URL the app's API uses, taken from
            // the system property set in AppTest.
            case "ShiciNextActivity": intent.putExtra("url", System.getProperty("yuwen.api.host")); break;
            case "WebBrowserActivity": intent.putExtra(AppManager.STRING_EXTRA_URL, System.getProperty("yuwen.api.host")); break;
            case "MyPostActivity": intent.putExtra("default_tab", 0); break;
            case "PostActivity": intent.putExtra("id", 301); break;
            // PostCommentActivity and ClockGuizeActivity receive the server-fetched models, while
            // CreationActivity above receives the locally built card.
            case "PostCommentActivity": intent.putExtra("article", models.getSerializable("article")); break;
            case "UserCenterActivity": intent.putExtra("uid", 2); break;
            case "UserListActivity": intent.putExtra("type", 520).putExtra("uid", 0); break;
            case "ClockActivity": intent.putExtra("id", 1); break;
            case "ClockGuizeActivity": intent.putExtra("clock", models.getSerializable("clock")); break;
            case "ClockLogActivity": intent.putExtra("cid", 2).putExtra("uid", 2); break;
            case "ClockResultActivity": intent.putExtra("cid", 2); break;
            default:
        }
    }
}
