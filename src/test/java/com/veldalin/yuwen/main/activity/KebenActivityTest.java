package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.veldalin.community.main.activity.PostActivity;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import m.query.widget.tab.MQTabBarLayout;

/** Job 11: a grade's lessons, its extracurricular readings and essays; rows open the lesson or the post. */
public class KebenActivityTest extends AppTest {

    @Test
    public void listsTheGradesLessonsReadingsAndEssays() {
        KebenActivity a = open(8);
        assertEquals(List.of("静夜思", "李白", "床前明月光，疑是地上霜。", "春晓", "孟浩然", "春眠不觉晓，处处闻啼鸟。"), tab(a, 0));
        assertEquals(List.of("小猫种鱼", "小猫把小鱼种在地里，等着长出许多鱼来。"), tab(a, 1));
        assertEquals(List.of("我的妈妈", "我的妈妈很爱笑。"), tab(a, 2));
        row(a, 0, 0);
        KebenDetailActivity detail = next(a, KebenDetailActivity.class);
        assertEquals(101, detail.getIntent().getIntExtra("id", 0));
        row(a, 1, 0);
        PostActivity post = next(a, PostActivity.class);
        waitFor(() -> texts(post.getWindow().getDecorView()).contains("小猫种鱼"));

        // logged in, the lists go with the token: 七年级上册 and its stage's readings and essays
        login();
        a = open(10);
        assertEquals(List.of("望庐山瀑布", "李白", "日照香炉生紫烟，遥看瀑布挂前川。", "学而", "孔子", "子曰：学而时习之，不亦说乎？"), tab(a, 0));
        assertEquals(List.of("看月亮", "中秋的晚上，我和爷爷坐在院子里看月亮。"), tab(a, 1));
        assertEquals(List.of("秋天的校园", "秋天到了，校园里的银杏叶变黄了。"), tab(a, 2));
        row(a, 2, 0);
        assertEquals(202, next(a, PostActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void lessonsComePageByPage() {
        // 高一上册 has 22 lessons: a page of 20, then the last two when the list reaches its end
        KebenActivity a = open(12);
        tab(a, 0);
        RecyclerView rv = list(a, 0);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        rv.scrollToPosition(19);
        waitFor(() -> rv.getAdapter().getItemCount() == 22);
        rv.scrollToPosition(21);
        idle(100);
        assertTrue(texts(rv).contains("孟子选读二十一"));
    }

    static KebenActivity open(int cid) {
        return start(KebenActivity.class, new Intent(RuntimeEnvironment.getApplication(), KebenActivity.class).putExtra("cid", cid));
    }

    /** Selects tab i and returns the texts of its list once it has rows. */
    static List<String> tab(KebenActivity a, int i) {
        MQTabBarLayout tabs = a.findViewById(R.id.tabView_main);
        ((ViewGroup) tabs.getTabLayout()).getChildAt(i).performClick();
        idle(100);
        RecyclerView rv = list(a, i);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        idle(100);
        return texts(rv);
    }

    static RecyclerView list(KebenActivity a, int i) {
        return ((MQTabBarLayout) a.findViewById(R.id.tabView_main)).getFragments().get(i).getView().findViewById(R.id.rv_list);
    }

    static void row(KebenActivity a, int tab, int row) {
        assertTrue(list(a, tab).getChildAt(row).findViewById(R.id.ll_action).performClick());
    }
}
