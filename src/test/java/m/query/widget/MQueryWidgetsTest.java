/*
 * Checks m.query widgets on real app screens. The home MQTabBarLayout shows and hides its tab
 * fragments, the MQNavBar back button finishes its activity, and a comment list loads its second
 * page when scrolled. The find helper searches a view tree depth-first for the first view of a
 * given class.
 */
package m.query.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalin.community.main.activity.PostCommentActivity;
import com.veldalin.community.model.ArticleModel;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.AboutActivity;
import com.veldalin.yuwen.main.activity.HomeActivity;
import com.veldalin.yuwen.main.fragment.TabHomeMyFragment;
import com.veldalin.yuwen.main.fragment.TabHomeShouYeFragment;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.community.manager.interfaces.ICommnuityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import m.query.main.MQManager;
import m.query.widget.base.MQNavBar;
import m.query.widget.tab.MQTabBarLayout;

/** m.query's widgets on the app's screens: the home tab bar, the nav bar and a paged list. */
public class MQueryWidgetsTest extends AppTest {

    @Test
    public void homeTabBarSwitchesItsFragments() {
        HomeActivity home = start(HomeActivity.class);
        MQTabBarLayout bar = home.findViewById(R.id.tab_bar_main);
        // Gives the five tab titles in order. getFragments returns the fragments in the same
        // order, so index 4 is the My tab.
        assertEquals(List.of("首页", "文库", "茶社", "笃学", "我的"), texts(bar.getTabLayout()));
        List<Fragment> tabs = bar.getFragments();
        Fragment shouye = tabs.get(0), my = tabs.get(4);
        assertTrue(shouye instanceof TabHomeShouYeFragment && my instanceof TabHomeMyFragment);
        // Before its first selection the My tab has not been added to the activity.
        assertFalse(my.isAdded());

        ((ViewGroup) bar.getTabLayout()).getChildAt(4).performClick();
        idle(100);
        assertTrue(shouye.isHidden());
        assertFalse(my.isHidden());
        // the lazy tab builds its layout when first shown
        TextView grade = my.getView().findViewById(R.id.tv_grade_info);
        // With no grade chosen yet, the tab shows the first grade's first term.
        assertEquals("小学一年级上学期", grade.getText().toString());

        // away and back: onUserVisible shows a grade chosen meanwhile
        ((ViewGroup) bar.getTabLayout()).getChildAt(0).performClick();
        idle(100);
        assertTrue(my.isHidden());
        // The grade changes while the tab is hidden, so the label can only pick it up when the tab
        // is shown again.
        ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createAppPropManager().setGrade(2);
        ((ViewGroup) bar.getTabLayout()).getChildAt(4).performClick();
        idle(100);
        assertEquals("小学二年级上学期", grade.getText().toString());
    }

    @Test
    public void navBarBackClosesTheScreen() {
        AboutActivity about = start(AboutActivity.class);
        MQNavBar nav = find(about.getWindow().getDecorView(), MQNavBar.class);
        assertTrue(texts(nav).contains("关于我们"));
        ArrayList<View> back = new ArrayList<>();
        // The back button is matched by its content description, not by its text.
        nav.findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(View.VISIBLE, back.get(0).getVisibility());
        // Clicking it calls finish, which isFinishing reports at once.
        back.get(0).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void commentListLoadsItsNextPage() {
        // a post of my own with 21 comments: two pages of 20
        login();
        ICommnuityManager community = ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createCommnuityManager();
        AtomicReference<AsyncManagerResult> done = new AtomicReference<>();
        community.createPost("我的小诗", "春眠不觉晓", "", List.of(32386), done::set);
        waitFor(() -> done.get() != null);
        done.set(null);
        community.myCreate(1, 20, done::set);
        waitFor(() -> done.get() != null);
        // The first of my posts is taken as the one just created.
        ArticleModel post = (ArticleModel) done.get().getResult(List.class).get(0);
        // Twenty-one comments is one more than a page of 20, so the last comment lands alone on
        // page 2.
        for (int i = 1; i <= 21; i++) {
            // Cleared before each call so that waitFor waits for this comment's answer and not the
            // previous one.
            done.set(null);
            community.createComment(post.getId(), 0, 0, "评论" + i, done::set);
            waitFor(() -> done.get() != null);
        }

        PostCommentActivity comments = start(PostCommentActivity.class, new Intent().putExtra("article", post));
        RecyclerView rv = comments.findViewById(R.id.rv_main);
        // The first page shows 20 rows. Scrolling to its last row triggers the load of page 2,
        // which adds the 21st.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        rv.scrollToPosition(19);
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        rv.scrollToPosition(20);
        idle(100);
        assertTrue(texts(rv).toString(), texts(rv).contains("评论21"));
    }

    /**
     * Checks the view itself before its children, and the first match in child order wins. Returns
     * null when nothing in the tree matches.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
