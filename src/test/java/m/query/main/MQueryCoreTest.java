/*
 * Exercises the m.query library through real app screens and managers. It covers annotation-driven
 * view binding, a RecyclerView filled from the server, HTTP callbacks delivered on the main
 * thread, properties that a new manager reads back, and unread badges cleared by an event. Each
 * test builds on AppTest helpers such as start, waitFor, idle, login and next, and waits for
 * asynchronous results with waitFor.
 */
package m.query.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalin.clock.main.activity.ClockActivity;
import com.veldalin.message.activity.MessageActivity;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.activity.HomeActivity;
import com.veldalin.yuwen.main.activity.PoemListActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;
import com.veldalin.yuwen.model.response.PostModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import m.query.annotation.MQBindElement;
import m.query.manager.MQHttpRequestManager;
import m.query.widget.tab.MQTabBarLayout;

/** m.query's core as the app's screens and managers run on it. */
public class MQueryCoreTest extends AppTest {

    @Test
    public void binderFillsTheFieldsOfAScreen() throws Exception {
        // ClockActivity's binder is the one written by hand
        ClockActivity clock = start(ClockActivity.class, new Intent().putExtra("id", 1));
        // Walks every declared field of ClockActivity. Each field annotated with MQBindElement
        // must hold a ProElement wrapping exactly the view that findViewById returns for the
        // annotation's id.
        int bound = 0;
        for (Field field : ClockActivity.class.getDeclaredFields()) {
            MQBindElement bind = field.getAnnotation(MQBindElement.class);
            if (bind == null) continue;
            field.setAccessible(true);
            Object element = field.get(clock);
            assertTrue(field.getName(), element instanceof ProElement);
            assertSame(field.getName(), clock.findViewById(bind.value()), ((ProElement) element).toView());
            bound++;
        }
        // Without this lower bound the loop would also pass with no annotated fields at all.
        assertTrue(bound > 20);
    }

    @Test
    public void listAdapterShowsTheServersRows() {
        // 唐诗 (category 21) in the seed: five poems
        PoemListActivity list = start(PoemListActivity.class, new Intent().putExtra("categoryid", 21));
        RecyclerView rv = list.findViewById(R.id.rv_poem_list);
        // At least five rows are awaited, since the list may hold more than the five poems checked
        // below.
        waitFor(() -> rv.getAdapter().getItemCount() >= 5);
        List<String> rows = new ArrayList<>();
        // Each row is scrolled into view and laid out before it is read, because
        // findViewHolderForAdapterPosition gives null for a position that has no bound holder.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle(50);
            rows.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        assertTrue(rows.toString(), rows.containsAll(List.of("静夜思", "春晓", "登鹳雀楼", "望庐山瀑布", "绝句")));
    }

    @Test
    public void getComesBackOnTheMainThread() {
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        List<String> seen = new ArrayList<>();
        MQHttpRequestManager.MQHttpRequestListener listener = new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                // Each callback records the thread it ran on, so the assertions can check that
                // both success and failure arrive on the main looper.
                seen.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "worker ") + result.getResult());
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                seen.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "worker ") + "failure");
            }
        };
        // the keyword goes out unencoded, as the app writes it
        $.get($.util().str().format(APIConfig.API_GET_SEARCH_ALL, "静夜思", 0), listener);
        waitFor(() -> seen.size() == 1);
        // The search must answer on the main thread with text that holds the poem's title and its
        // poet.
        assertTrue(seen.get(0), seen.get(0).startsWith("main ") && seen.get(0).contains("静夜思 李白"));

        // A file that is absent from the API host makes the request fail, showing that failures
        // also come back on the main thread.
        $.get(System.getProperty("yuwen.api.host") + "files/none.ttf", listener);
        waitFor(() -> seen.size() == 2);
        assertEquals("main failure", seen.get(1));
    }

    @Test
    public void propSurvivesANewManager() {
        AtomicReference<AsyncManagerResult> poem = new AtomicReference<>();
        MQManager first = new MQManager(RuntimeEnvironment.getApplication());
        // Loads post 101 through the post manager, so a real PostModel is stored in the recite
        // list.
        ManagerFactory.instance(first).createPostManager().getPostInfo(101, poem::set);
        waitFor(() -> poem.get() != null);
        IAppPropManager props = ManagerFactory.instance(first).createAppPropManager();
        props.setRecitePoemList(List.of(poem.get().getResult(PostModel.class)));
        props.setGrade(3);

        // A fresh MQManager and ManagerFactory must read back the grade and recite list saved
        // through the first one. So the values are persisted rather than held in the manager
        // instance.
        IAppPropManager again = ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createAppPropManager();
        assertEquals(3, again.getGrade());
        List<PostModel> list = again.getRecitePoemList();
        assertEquals("静夜思", list.get(0).getPost_title());
        // A key that was never written reads as null.
        assertNull(new MQManager(RuntimeEnvironment.getApplication()).prop("no such key", String.class));
    }

    @Test
    public void readingAMessageClearsTheBadgesOfHomeAndMyTab() {
        // another user replies to one of mine: one unread message
        String me = login();
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        int myId = ManagerFactory.instance($).createUserAuthManager().getUserInfo().getId();
        // A second login() switches to another account, which then comments on post 301, passing
        // the first user's id. auth with the first user's name and password then makes that user
        // current again.
        login();
        AtomicReference<AsyncManagerResult> done = new AtomicReference<>();
        ManagerFactory.instance($).createCommnuityManager().createComment(301, myId, 0, "说得好", done::set);
        waitFor(() -> done.get() != null);
        // Cleared so that the next waitFor waits for the auth result and not the comment's.
        done.set(null);
        ManagerFactory.instance($).createUserAuthManager().auth(me, "secret1", done::set);
        waitFor(() -> done.get() != null);

        HomeActivity home = start(HomeActivity.class);
        MQTabBarLayout tabs = home.findViewById(R.id.tab_bar_main);
        ((ViewGroup) tabs.getTabLayout()).getChildAt(4).performClick();
        idle(100);
        // The fifth tab's badge and the count on the My screen must both show the single reply
        // before it is read.
        TextView badge = tabs.getTabLayout().getMsgView(4);
        TextView myCount = home.findViewById(R.id.tv_msg_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && myCount.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals("1", myCount.getText().toString());

        home.findViewById(R.id.ll_message).performClick();
        MessageActivity messages = next(home, MessageActivity.class);
        RecyclerView rv = messages.findViewById(R.id.rv_main);
        waitFor(() -> rv.getChildCount() == 1);
        // Tapping the only message marks it read.
        rv.getChildAt(0).findViewById(R.id.ll_action).performClick();
        // the message centre fires "update_new_message": both listeners recount
        waitFor(() -> badge.getVisibility() == View.GONE && myCount.getVisibility() == View.GONE);
    }
}
