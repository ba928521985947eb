/*
 * Drives KebenDetailActivity under Robolectric for several lesson ids and checks its two web-view
 * pages, its practice buttons and its collection icon. open starts the screen and waits for its
 * fragments. html reads back what the screen last loaded into a WebView, and words pulls the
 * "word" fields out of that HTML. webs gathers every WebView in the window through the recursive
 * find. After each UI click the reciting and collection managers are queried directly, so each
 * assertion checks both what the screen showed and what was stored.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.main.interfaces.IReciteManager;
import com.veldalin.yuwen.model.response.PostModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import m.query.main.MQManager;

/** Jobs 12 and 13: a lesson's text and translation in the templates' web views, its practice buttons, collecting it. */
public class KebenDetailActivityTest extends AppTest {

    @Test
    public void showsTheLessonAndStartsPractice() {
        // A fresh MQManager on the application context gives a reciting manager whose lists the
        // test expects to reflect the activity's clicks.
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        IReciteManager recite = ManagerFactory.instance($).createReciteManager();
        // Each row holds a lesson id, the practice button to press, and the type that button must
        // pass on: 101 with ll_action_langdu gives type 2, and 103 with ll_action_beisong gives
        // type 1.
        int[][] lessons = {{101, R.id.ll_action_langdu, 2}, {103, R.id.ll_action_beisong, 1}};
        // Row i pairs with lessons[i]: a character and its pinyin shown as separate texts, the
        // author, the full text as the joined word fields, and a leading part of the translation
        // HTML.
        String[][] shown = {{"静", "jìng", "李白", "床前明月光，疑是地上霜。举头望明月，低头思故乡。", "明亮的月光洒在床前，好像地上泛起了一层白霜。<br>我抬起头"},
                            {"登", "dēng", "王之涣", "白日依山尽，黄河入海流。欲穷千里目，更上一层楼。", "夕阳依傍着山峦慢慢落下，黄河向着大海滚滚奔流。<br>想要看到"}};
        for (int i = 0; i < 2; i++) {
            KebenDetailActivity a = open(lessons[i][0]);
            assertTrue(texts(a.getWindow().getDecorView()).containsAll(List.of("原文", shown[i][0], shown[i][1], shown[i][2])));
            // The text page is checked through the data handed to the first WebView rather than
            // through rendering; the expected string includes the punctuation, so the word fields
            // must carry it.
            assertEquals(shown[i][3], words(html(webs(a).get(0))));
            ((ViewPager) a.findViewById(R.id.fs_main)).setCurrentItem(1);
            // After paging to item 1, the idle gives the translation page time to build its header
            // and second WebView before they are searched for.
            idle(300);
            assertTrue(texts(a.getWindow().getDecorView()).contains("译文"));
            // contains rather than equals, because the translation holds more than this prefix;
            // the <br> shows that line breaks arrive as HTML tags once the escapes are undone.
            assertTrue(html(webs(a).get(1)).contains(shown[i][4]));

            a.findViewById(lessons[i][1]).performClick();
            RecitePoemActivity practice = next(a, RecitePoemActivity.class);
            assertEquals(lessons[i][0], practice.getIntent().getIntExtra("id", 0));
            assertEquals(lessons[i][2], practice.getIntent().getIntExtra("type", 0));
            // Twelve characters are enough to tell that the practice screen loaded this lesson;
            // for 101 that is 床前明月光，疑是地上霜。, five characters, a comma, five more and the full stop.
            String first = shown[i][3].substring(0, 12);
            waitFor(() -> texts(practice.getWindow().getDecorView()).contains(first));
            // Starting practice also records the lesson under its type, and the test expects the
            // newest entry at the end of that list.
            List<PostModel> list = recite.getList(lessons[i][2]);
            assertEquals(lessons[i][0], list.get(list.size() - 1).getId());
        }
        // 默写 puts the first lesson on the dictation list too
        open(101).findViewById(R.id.ll_action_moxie).performClick();
        // Type 3 is the list the ll_action_moxie button adds to; the type-2 list still holds only
        // the single entry from the first loop pass.
        assertEquals(101, recite.getList(3).get(0).getId());
        assertEquals(1, recite.getList(2).size());

        // an id the server does not know: the screen closes
        KebenDetailActivity missing = start(KebenDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), KebenDetailActivity.class).putExtra("id", 99999));
        // An unknown id must make the activity finish itself once its lookup fails; waitFor polls
        // until isFinishing turns true.
        waitFor(missing::isFinishing);
    }

    @Test
    public void collectsAndUncollectsALesson() {
        MQManager $ = new MQManager(RuntimeEnvironment.getApplication());
        // logged out the icon is inert
        KebenDetailActivity a = open(102);
        // Idling half a second lets the load settle, so a listener that is still absent is truly
        // not set rather than not set yet.
        idle(500);
        assertFalse(a.findViewById(R.id.iv_collection).hasOnClickListeners());

        login();
        // Each id runs the full cycle and ends uncollected, as it was when the test found it.
        for (int id : new int[]{102, 104}) {
            a = open(id);
            ImageView icon = a.findViewById(R.id.iv_collection);
            // The listener appears only once the collection state has loaded, so waiting for it
            // keeps the icon from being read too early.
            waitFor(icon::hasOnClickListeners);
            assertEquals(R.mipmap.community_icon_collected_no, res(icon));
            icon.performClick();
            // The icon changes at once on the tap, before the server answers; exist then polls
            // until the server agrees.
            assertEquals(R.mipmap.community_icon_collected, res(icon));
            waitFor(() -> exist($, id));
            // the next visit shows it collected, and a tap takes it back
            a = open(id);
            ImageView again = a.findViewById(R.id.iv_collection);
            waitFor(again::hasOnClickListeners);
            assertEquals(R.mipmap.community_icon_collected, res(again));
            again.performClick();
            assertEquals(R.mipmap.community_icon_collected_no, res(again));
            waitFor(() -> !exist($, id));
        }
    }

    /**
     * Tells the two icons apart by the resource id Robolectric recorded when it created the
     * drawable.
     */
    static int res(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Asks the collection manager whether id is collected as type 1 and polls until the callback
     * fires; a failed call fails the test with the server's message instead of returning false.
     */
    static boolean exist(MQManager $, int id) {
        AtomicReference<AsyncManagerResult> done = new AtomicReference<>();
        ManagerFactory.instance($).createCollectionManager().exist(id + "", 1, done::set);
        waitFor(() -> done.get() != null);
        assertTrue(done.get().getMessage(), done.get().isSuccess());
        return done.get().getResult(Boolean.class);
    }

    static KebenDetailActivity open(int id) {
        KebenDetailActivity a = start(KebenDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), KebenDetailActivity.class).putExtra("id", id));
        // The fragments field is set only once the lesson has loaded, and the idle then lets their
        // views and web views come up before callers search the window.
        waitFor(() -> a.fragments != null);
        idle(300);
        return a;
    }

    /** The HTML last handed to the web view, with the template's JSON string escapes undone. */
    static String html(WebView w) {
        // The shadow keeps the arguments of the last loadDataWithBaseURL call; unescapeJson undoes
        // JSON escapes so the word regex and the translation text match plain characters.
        return StringEscapeUtils.unescapeJson(shadowOf(w).getLastLoadDataWithBaseURL().data);
    }

    /** The lesson's text as the content template's paragraphs of words carry it. */
    static String words(String html) {
        StringBuilder sb = new StringBuilder();
        // Appends each word value in the order it appears, with nothing between values, so any
        // spacing comes only from the words themselves.
        for (Matcher m = Pattern.compile("\"word\":\"([^\"]*)\"").matcher(html); m.find(); ) sb.append(m.group(1));
        return sb.toString();
    }

    /**
     * Depth-first walk that includes v itself, descends only through ViewGroups and returns
     * matches in pre-order, so webs(a).get(0) is the first WebView in tree order.
     */
    static <T extends View> List<T> find(View v, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), cls));
        return out;
    }

    static List<WebView> webs(KebenDetailActivity a) {
        return find(a.getWindow().getDecorView(), WebView.class);
    }
}
