/*
 * Checks MyCollectionActivity against collections added directly through the collection manager.
 * collections builds that manager on a fresh MQManager, await turns its callback into a blocking
 * result by polling, and stored reads one type's first page back from the server. tab selects a
 * tab and waits until its list has rows or its no-data text shows, so the same helper serves both
 * full and empty tabs.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.main.interfaces.ICollectionManager;
import com.veldalin.yuwen.model.response.CollectionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

/** Job 42: my collections — MyCollectionActivity's tabs by type list what the user collected; a row opens it; removing one. */
public class MyCollectionJobTest extends AppTest {

    static ICollectionManager collections() {
        return ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createCollectionManager();
    }

    static AsyncManagerResult await(java.util.function.Consumer<com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener> call) {
        AtomicReference<AsyncManagerResult> r = new AtomicReference<>();
        // call receives r::set as its listener, and the first result stored there is returned
        // whether it succeeded or not.
        call.accept(r::set);
        waitFor(() -> r.get() != null);
        return r.get();
    }

    /** The titles of the user's collections of one type, as the server lists them. */
    @SuppressWarnings("unchecked")
    static List<String> stored(int type) {
        List<String> out = new ArrayList<>();
        // Page 1 with page size 20, so only the first 20 titles are seen; the result is cast
        // without a check to CollectionModel entries, and each title comes from the entry's post.
        for (CollectionModel c : (List<CollectionModel>) await(l -> collections().get(1, 20, type, l)).getResult()) out.add(c.getPost().getPost_title());
        return out;
    }

    /** Selects tab i and returns its list once loaded. */
    static RecyclerView tab(MyCollectionActivity my, int i) {
        MQTabBarLayout tabs = my.findViewById(R.id.tl_main);
        tabs.getTabLayout().getChildAt(i).performClick();
        idle(100);
        Fragment f = tabs.getFragments().get(i);
        // First the fragment's view must exist, then either rows or a visible no-data text,
        // because a type with nothing collected never gets rows.
        waitFor(() -> f.getView() != null && f.getView().findViewById(R.id.tv_nodata) != null
                && (((RecyclerView) f.getView().findViewById(R.id.rv_list)).getChildCount() > 0 || f.getView().findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE));
        return f.getView().findViewById(R.id.rv_list);
    }

    @Test
    public void tabsListTheCollectionsByTypeARowOpensItAndDeleteRemovesIt() {
        login();
        // Each pair is a post id and a type: two posts of type 1 and one of type 2, added before
        // the screen opens so its first load already has them.
        for (int[] c : new int[][]{{101, 1}, {102, 1}, {201, 2}}) {
            assertTrue(await(l -> collections().add(c[0] + "", c[1], l)).isSuccess());
        }
        MyCollectionActivity my = start(MyCollectionActivity.class);
        // The window's texts are the title followed by the five tab labels, which fixes tab 0 as
        // lessons, 1 as readings and 2 as essays.
        assertEquals(List.of("我的收藏", "课本列表", "课外阅读", "作文范文", "练笔名句", "素材社区"), texts(my.getWindow().getDecorView()));

        // lessons and poems (type 1), newest first; a row opens the lesson screen
        RecyclerView lessons = tab(my, 0);
        // Each row gives a title, an excerpt and the delete text; 102 was added after 101 and
        // comes first.
        assertEquals(List.of("春晓", "春眠不觉晓，处处闻啼鸟。", "删除", "静夜思", "床前明月光，疑是地上霜。", "删除"), texts(lessons));
        // Child 1 is the 静夜思 row, whose id 101 travels in the intent.
        lessons.getChildAt(1).findViewById(R.id.ll_action).performClick();
        Intent lesson = shadowOf(my).getNextStartedActivity();
        assertEquals(KebenDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(101, lesson.getIntExtra("id", 0));

        // model essays (type 2): a row opens the post as an essay
        RecyclerView essays = tab(my, 2);
        assertEquals(List.of("我的妈妈", "我的妈妈很爱笑。", "删除"), texts(essays));
        essays.getChildAt(0).findViewById(R.id.ll_action).performClick();
        Intent essay = shadowOf(my).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), essay.getComponent().getClassName());
        assertEquals(201, essay.getIntExtra("id", 0));
        // Type-2 rows open PostActivity with zuowen set to true, while type-1 rows open
        // KebenDetailActivity.
        assertTrue(essay.getBooleanExtra("zuowen", false));

        // nothing collected of this type
        RecyclerView reading = tab(my, 1);
        assertEquals(0, reading.getAdapter().getItemCount());

        // removing one, after the confirmation, takes it off the list and off the server's
        lessons = tab(my, 0);
        // Row 0 is the newest, 春晓, so deleting it leaves only 静夜思.
        lessons.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Nothing is removed until the dialog's positive button is pressed; the row leaves the
        // list at once, while the server side is polled until stored(1) matches.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(List.of("静夜思", "床前明月光，疑是地上霜。", "删除"), texts(lessons));
        waitFor(() -> stored(1).equals(List.of("静夜思")));
        // Deleting a type-1 collection leaves the type-2 collection untouched.
        assertEquals(List.of("我的妈妈"), stored(2));
    }

    @Test
    public void loggedOutTheListsAreEmpty() {
        MyCollectionActivity my = start(MyCollectionActivity.class);
        RecyclerView lessons = tab(my, 0);
        assertEquals(0, lessons.getAdapter().getItemCount());
        // Logged out, no rows come, and the no-data text two parents above the list is shown.
        assertEquals(View.VISIBLE, ((View) lessons.getParent().getParent()).findViewById(R.id.tv_nodata).getVisibility());
    }
}
