/*
 * Drives several small screens through their real views and the app's managers. The handwriting
 * test draws crossing strokes on the pad and reads each recogniser answer from the newest toast.
 * It also points the "yuwen.api.host" system property at an unreachable address for one request,
 * then puts the old value back. The stage test clears the stored stage, picks stages by generated
 * view ids and counts "updatejieduan" events on save. The last test checks the single text of the
 * Kouwei layout and the MyYb tabs after one post is put into recite list 1.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.fragment.PoemDetailedListFragment;
import com.veldalin.yuwen.main.view.PaletteView;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.model.response.PostModel;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

/** WritePoemActivity (handwriting to the recogniser), JieDuanActivity, KouweiActivity, MyYbActviity. */
public class OrphanSmallScreensTest extends AppTest {

    /**
     * Sends a down, one move at the midpoint and an up, all sharing down time t and spaced 20 ms
     * apart, so the view sees one gesture. For example, (20,20) to (120,140) passes through
     * (70,80). The metastate is 0 in every event.
     */
    static void stroke(View pad, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Writes one character and waits for the screen's toast about the recogniser's answer. */
    static String write(View pad, float offset) {
        // The count is taken before drawing, so the wait below ends only on a new toast and never
        // on one left from an earlier write.
        int before = ShadowToast.shownToastCount();
        // The two crossing diagonals make one character; offset moves it right, so later calls
        // with 200 or 100 write beside it rather than over it.
        stroke(pad, 20 + offset, 20, 120 + offset, 140);
        stroke(pad, 120 + offset, 20, 20 + offset, 140);
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void handwritingGoesToTheRecogniserAtTheHostSetting() {
        WritePoemActivity screen = start(WritePoemActivity.class);
        idle(100);
        PaletteView pad = screen.findViewById(R.id.pv_main);
        assertTrue(pad.getWidth() > 0);
        // The file is deleted first, so the length check after the first write proves that this
        // run saved the drawing there.
        File saved = new File(new MQManager(screen).externalStorageDirectory(), "111.jpg");
        saved.delete();
        // the recogniser's answer is shown: a line of text from the server
        String first = write(pad, 0);
        // Only Han characters and the listed full-width marks may appear; the answer itself is the
        // failure message, so a mismatch shows what came back.
        assertTrue(first, first.matches("[\\p{IsHan}，。：；？！]+"));
        assertTrue(saved.length() > 0);
        String second = write(pad, 200);
        assertTrue(second, second.matches("[\\p{IsHan}，。：；？！]+"));
        // the address follows the host setting: a server that is not there fails
        String host = System.getProperty("yuwen.api.host");
        try {
            System.setProperty("yuwen.api.host", "http://127.0.0.1:1/");
            assertEquals("onFailure", write(pad, 100));
        } finally {
            // Restored in finally, so later tests see the real host even when the assertion above
            // fails.
            System.setProperty("yuwen.api.host", host);
        }
    }

    @Test
    public void jieduanStoresTheChosenStageAndSaveTellsTheLists() {
        MQManager q = new MQManager(RuntimeEnvironment.getApplication());
        // Clears any stored stage so the checks below start with no selection.
        ManagerFactory.instance(q).createAppPropManager().removeSelectJieduan();
        JieDuanActivity screen = start(JieDuanActivity.class);
        AtomicInteger told = new AtomicInteger();
        // Counts every "updatejieduan" event, so the check after saving proves that it fired
        // exactly once, not once per click.
        new MQManager(screen).setEvent("updatejieduan", e -> told.incrementAndGet());
        // Picking 2 and then 3 checks that the selection moves: among icons 1 to 4, only the
        // chosen one is built from the selected image.
        for (int stage : new int[]{2, 3}) {
            // Ids are found by name, so "ll_jieduan_" + 2 resolves to the id ll_jieduan_2.
            screen.findViewById(q.resource("ll_jieduan_" + stage, "id")).performClick();
            assertTrue(ManagerFactory.instance(q).createAppPropManager().isSelectJieduan());
            assertEquals(stage, ManagerFactory.instance(q).createAppPropManager().getJieduan());
            for (int i = 1; i <= 4; i++) {
                ImageView icon = screen.findViewById(q.resource("iv_jieduan_" + i, "id"));
                assertEquals(i == stage ? R.mipmap.icon_jieduan_selected : R.mipmap.icon_jieduan_unselected, shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
        CreationCardMakerTest.click(screen, "保存");
        assertEquals(1, told.get());
        assertTrue(screen.isFinishing());
        // opened again, it shows the stored stage
        ImageView icon = start(JieDuanActivity.class).findViewById(R.id.iv_jieduan_3);
        assertEquals(R.mipmap.icon_jieduan_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void kouweiShowsItsLayoutAndMyYbItsTwoLists() {
        // The whole content view holds exactly one text.
        assertEquals(List.of("口味"), texts(start(KouweiActivity.class).findViewById(android.R.id.content)));

        MQManager q = new MQManager(RuntimeEnvironment.getApplication());
        AtomicReference<PostModel> post = new AtomicReference<>();
        // The post is fetched asynchronously; the callback fills the reference, and the wait below
        // blocks until it is set.
        ManagerFactory.instance(q).createPostManager().getPostInfo(102, "", (AsyncManagerResult r) -> post.set(r.getResult(PostModel.class)));
        waitFor(() -> post.get() != null);
        // Emptying list 1 first makes the single row checked below come only from this add.
        ManagerFactory.instance(q).createReciteManager().clear(1);
        post.get().setType(1); // as the poem screen's 加入 sheet does
        ManagerFactory.instance(q).createReciteManager().add(post.get(), 1);

        MyYbActviity screen = start(MyYbActviity.class);
        idle(100);
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("音频背诵", "我的背诵", "我的音频")));
        // Two fragments: index 0 holds the recite list and index 1 must be a
        // PoemDetailedListFragment.
        List<Fragment> tabs = ((MQTabBarLayout) screen.findViewById(R.id.tab_bar_main)).getFragments();
        assertEquals(2, tabs.size());
        RecyclerView recite = tabs.get(0).getView().findViewById(R.id.rv_main);
        assertEquals(1, recite.getAdapter().getItemCount());
        assertTrue(texts(CreationCardMakerTest.row(recite, 0)).contains("春晓"));
        ((MQTabBarLayout) screen.findViewById(R.id.tab_bar_main)).setDefaultTab(1);
        idle(100);
        assertTrue(tabs.get(1).isVisible());
        assertTrue(tabs.get(1) instanceof PoemDetailedListFragment);
    }
}
