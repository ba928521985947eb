/*
 * Drives the recite, read-aloud and dictation lists (types 1, 2 and 3) through the screens, and
 * compares what is shown with what is kept. addFromLesson adds texts by clicking a lesson screen's
 * action buttons, openList shows one list, rowTitles reads its rows, and stored reads the same
 * list back from the prop manager. clearLists runs first in each test so every list starts empty.
 * byText finds the 编辑 button, and drag sends a synthetic touch gesture to a row's handle to
 * reorder it.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.main.interfaces.IReciteManager;
import com.veldalin.yuwen.model.response.PostModel;

import m.query.main.MQManager;

/** Job 22 (a tall screen, so that every row shows and a dragged row stays inside the list): recite, read-aloud and dictation lists, built from the lesson screen; delete, drag, kept in storage. */
@Config(qualifiers = "w400dp-h1400dp")
public class PracticeListJobTest extends AppTest {

    /**
     * Builds a new MQManager over the Robolectric application on each call;
     * ManagerFactory.instance takes it to reach the managers.
     */
    static MQManager app() {
        return new MQManager(RuntimeEnvironment.getApplication());
    }

    /** Opens the lesson screen of post id and clicks the given action buttons; each opens RecitePoemActivity. */
    public static void addFromLesson(int id, int... actions) {
        // The action buttons are clicked only once the lesson screen's fragments exist.
        KebenDetailActivity detail = start(KebenDetailActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> detail.fragments != null);
        for (int action : actions) {
            detail.findViewById(action).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each click's
            // intent is checked once; if a click started nothing, started is null and the next
            // line throws.
            Intent started = shadowOf(detail).getNextStartedActivity();
            assertEquals(RecitePoemActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /**
     * Reads only attached child rows, in layout order; the tall screen keeps every row attached.
     */
    static List<String> rowTitles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** The visible TextView showing text under root. */
    public static View byText(View root, String text) {
        // A hidden subtree is skipped as a whole; the first match in depth-first order is
        // returned, or null.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = byText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Keeps the stored order and filters the one shared list by type, so after the drag, stored(1)
     * gives 登鹳雀楼, 静夜思, 春晓.
     */
    static List<String> stored(int type) {
        List<String> out = new ArrayList<>();
        for (PostModel m : ManagerFactory.instance(app()).createAppPropManager().getRecitePoemList()) {
            if (m.getType() == type) out.add(m.getPost_title());
        }
        return out;
    }

    static PoemDetailedListActivity openList(int type) {
        // The short idle gives the list time to fill before callers read rows.
        PoemDetailedListActivity list = start(PoemDetailedListActivity.class, new Intent().putExtra("type", type));
        idle(100);
        return list;
    }

    public static void clearLists() {
        IReciteManager recite = ManagerFactory.instance(app()).createReciteManager();
        // Each of the three list types is cleared, so texts added by an earlier test cannot show
        // up here.
        for (int t = 1; t <= 3; t++) recite.clear(t);
    }

    @Test
    public void listsAreBuiltEditedAndKept() {
        clearLists();
        // 背诵 adds to type 1, 朗读 to type 2 and 默写 to type 3, as the stored checks below confirm.
        addFromLesson(101, R.id.ll_action_beisong, R.id.ll_action_langdu);
        addFromLesson(102, R.id.ll_action_beisong, R.id.ll_action_moxie);
        addFromLesson(103, R.id.ll_action_beisong);
        // adding again moves the text to the front, without a second row
        addFromLesson(101, R.id.ll_action_beisong);

        // Newest first: 101, 102 and 103 are added in that order, then 101 again, giving 静夜思
        // (101), 登鹳雀楼 (103), 春晓 (102).
        PoemDetailedListActivity recite = openList(1);
        RecyclerView rv = recite.findViewById(R.id.rv_main);
        assertEquals(List.of("静夜思", "登鹳雀楼", "春晓"), rowTitles(rv));
        assertTrue(texts(recite.getWindow().getDecorView()).contains("我的背诵"));

        // 编辑, then drag the first row's handle below the second
        byText(recite.getNavBar(), "编辑").performClick();
        idle(100);
        // The order handle is checked for visibility because it is only expected in edit mode.
        View handle = rv.getChildAt(0).findViewById(R.id.iv_order);
        assertEquals(View.VISIBLE, handle.getVisibility());
        // Moves the finger one row height plus 4 pixels, carrying the first row just past its
        // neighbour.
        drag(rv, handle, rv.getChildAt(1).getHeight() + 4);
        assertEquals(List.of("登鹳雀楼", "静夜思", "春晓"), rowTitles(rv));
        // Storage must match the new order straight after the drag, with no extra save step.
        assertEquals(List.of("登鹳雀楼", "静夜思", "春晓"), stored(1));

        // delete 登鹳雀楼 from the recite list, confirming
        rv.getChildAt(0).findViewById(R.id.iv_del).performClick();
        // The latest dialog is the confirmation opened by the delete click.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(List.of("静夜思", "春晓"), rowTitles(rv));
        assertEquals(List.of("静夜思", "春晓"), stored(1));

        // the other lists are apart and read back from storage
        assertEquals(List.of("静夜思"), stored(2));
        assertEquals(List.of("春晓"), stored(3));
        // A freshly opened type-3 list shows 春晓, so its rows come from storage.
        assertEquals(List.of("春晓"), rowTitles(openList(3).findViewById(R.id.rv_main)));

        // deleting the last row shows the empty view
        PoemDetailedListActivity read = openList(2);
        RecyclerView rvRead = read.findViewById(R.id.rv_main);
        // The read-aloud list holds one row (静夜思), so this delete empties it.
        rvRead.getChildAt(0).findViewById(R.id.iv_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // The empty view must show once the last row is gone.
        assertEquals(View.VISIBLE, read.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(List.of(), stored(2));
    }

    @Test
    public void aChosenTextStaysChosenWhenARowAboveIsDeleted() {
        clearLists();
        addFromLesson(101, R.id.ll_action_beisong);
        addFromLesson(102, R.id.ll_action_beisong);
        addFromLesson(103, R.id.ll_action_beisong);
        PoemDetailedListActivity recite = openList(1);
        RecyclerView rv = recite.findViewById(R.id.rv_main);
        // Titles are read before any change, so the expected rows and selection come from them
        // rather than from fixed names.
        List<String> titles = rowTitles(rv);
        // 连续背诵: choose the second text; then 编辑 and delete the first (its rows are drawn anew)
        recite.findViewById(R.id.tv_lianxu).performClick();
        idle(100);
        ((CheckBox) rv.getChildAt(1).findViewById(R.id.cb_select)).setChecked(true);
        byText(recite.getNavBar(), "编辑").performClick();
        idle(100);
        // Deletes row 0, which sits above the checked row 1.
        rv.getChildAt(0).findViewById(R.id.iv_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // The list keeps the second and third of the original titles.
        assertEquals(titles.subList(1, 3), rowTitles(rv));
        List<String> chosen = new ArrayList<>();
        // The selection is read from the fragment itself rather than from checkbox views, which
        // are drawn anew.
        for (PostModel m : recite.fragment.getSelects()) chosen.add(m.getPost_title());
        assertEquals(List.of(titles.get(1)), chosen);
    }

    /** Presses the handle and moves the finger dy down, as a user drags a row. */
    static void drag(RecyclerView rv, View handle, int dy) {
        // Coordinates are taken relative to rv because events are dispatched to rv; the point is
        // the handle's centre plus one pixel.
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        int[] rvAt = new int[2];
        rv.getLocationInWindow(rvAt);
        float x = at[0] - rvAt[0] + handle.getWidth() / 2f + 1, y = at[1] - rvAt[1] + handle.getHeight() / 2f + 1;
        // Every event shares down time t, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, each adding a tenth of dy; with dy 104, the finger passes 10.4,
        // 20.8 … 104.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
            idle(20);
        }
        // The finger lifts at t + 300, after the last move at t + 200, at the full offset.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Twenty short idles leave time after the release before rows are read.
        for (int i = 0; i < 20; i++) idle(16);
    }
}
