/*
 * Tests the poem screen at a fixed 360x800 dp size, with a Robolectric shadow on Platform.share
 * that records each share's parameter map before running the real share. open starts PoemActivity
 * with "postid" and an empty "bold" extra and waits for the pager to show; tab, text and shows
 * read what the screen displays. collected asks the collection manager directly, and sessionEnded
 * overwrites the stored token to force failures. The static posts list and the stored login carry
 * over between tests, so the sharing test clears posts first. The correction test goes from the
 * poem to BuchongActivity, as a guest and then logged in.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.app.interfaces.IAppPropManager;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.model.response.AuthResultModel;
import com.veldalin.yuwen.model.response.UserAuthModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import cn.sharesdk.framework.Platform;
import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

/** Jobs 17–20: reading a poem (PoemActivity), collecting it, sharing it, and corrections through BuchongActivity. */
@Config(qualifiers = "w360dp-h800dp", shadows = PoemJobTest.SharedPosts.class)
public class PoemJobTest extends AppTest {

    /** Records what reaches the sharing stand-in's platforms, then lets it share. */
    @Implements(Platform.class)
    public static class SharedPosts {
        /**
         * Static, so it outlives each test run; any user must clear it before counting shares.
         */
        static final List<Map<String, Object>> posts = new ArrayList<>();
        @RealObject Platform real;

        @Implementation
        @SuppressWarnings("unchecked")
        protected void share(Platform.ShareParams params) throws Exception {
            // The parameters sit in the private "values" field of ShareParams, so reflection reads
            // that map and records it.
            Field values = Platform.ShareParams.class.getDeclaredField("values");
            values.setAccessible(true);
            posts.add((Map<String, Object>) values.get(params));
            // The reflector's @Direct call runs Platform's own share, not this shadow again, so
            // the share goes on without recursion.
            reflector(PlatformReflector.class, real).share(params);
        }
    }

    @ForType(Platform.class)
    interface PlatformReflector {
        @Direct
        void share(Platform.ShareParams params);
    }

    static PoemActivity open(int postId) {
        // Waits until hvp_main shows; the 9999 case below leaves it GONE, so open suits only poems
        // the server has.
        PoemActivity poem = start(PoemActivity.class, new Intent(RuntimeEnvironment.getApplication(), PoemActivity.class).putExtra("postid", postId).putExtra("bold", ""));
        waitFor(() -> poem.findViewById(R.id.hvp_main).getVisibility() == View.VISIBLE);
        idle(100);
        return poem;
    }

    /** Selects tab i of the poem and returns the texts its fragment shows. */
    static List<String> tab(PoemActivity poem, int i) {
        MQTabBarLayout tabs = poem.findViewById(R.id.tabView_main);
        // A tab is chosen by clicking child i of the tab layout, and the texts are then read from
        // fragment i's view.
        tabs.getTabLayout().getChildAt(i).performClick();
        idle(100);
        return texts(tabs.getFragments().get(i).getView());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the collect icon shows the given image. */
    static boolean shows(PoemActivity poem, int mipmap) {
        ImageView iv = poem.findViewById(R.id.iv_Collect);
        // Drawables built from one resource share a ConstantState, so an identity check tells
        // which image shows; with no drawable the answer is false.
        return iv.getDrawable() != null && iv.getDrawable().getConstantState() == poem.getDrawable(mipmap).getConstantState();
    }

    static boolean collected(int postId) {
        AtomicReference<AsyncManagerResult> r = new AtomicReference<>();
        // The id is passed as a string with type 1. Boolean.TRUE.equals gives false on a null or
        // non-Boolean result.
        ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createCollectionManager().exist(postId + "", 1, r::set);
        waitFor(() -> r.get() != null);
        return Boolean.TRUE.equals(r.get().getResult());
    }

    @Test
    public void aPoemShowsItsTextNotesTranslationAppreciationAndAuthorAndTheFirstUseHints() {
        PoemActivity poem = open(101);
        assertEquals("《静夜思》", text(poem, R.id.tv_title));
        assertEquals("唐·李白", text(poem, R.id.tv_author));
        assertEquals(List.of("静夜思", "[唐]李白", "床前明月光，疑是地上霜。\n\n举头望明月，低头思故乡。", "加入列表", "播放音频"), tab(poem, 0));
        assertEquals(List.of("疑", "好像", "——静夜思", "举头", "抬头", "——静夜思"), tab(poem, 1));
        assertEquals(List.of("床前明月光，疑是地上霜。", "明亮的月光洒在床前，好像地上泛起了一层白霜。", "——静夜思",
                "举头望明月，低头思故乡。", "我抬起头来望着天上的明月，又低下头思念远方的故乡。", "——静夜思"), tab(poem, 2));
        assertTrue(String.join("|", tab(poem, 3)).contains("诗人借月光写思乡之情"));
        assertTrue(tab(poem, 4).get(1).startsWith("李白，字太白"));

        // the hints: the first, a tap, the second, a tap, none; and none on the next poem
        View hints = poem.findViewById(R.id.rl_tishi);
        assertEquals(View.VISIBLE, hints.getVisibility());
        assertEquals(View.VISIBLE, poem.findViewById(R.id.ll_tishi_1).getVisibility());
        hints.performClick();
        assertEquals(View.VISIBLE, poem.findViewById(R.id.ll_tishi_2).getVisibility());
        assertEquals(View.GONE, poem.findViewById(R.id.ll_tishi_1).getVisibility());
        hints.performClick();
        assertEquals(View.GONE, hints.getVisibility());

        // The hints were already seen, so the next poem opens without them.
        PoemActivity other = open(106);
        assertEquals("《如梦令》", text(other, R.id.tv_title));
        assertEquals("宋·李清照", text(other, R.id.tv_author));
        assertTrue(tab(other, 2).contains("玩到尽兴天晚才划船回去，却误入了荷花深处。"));
        assertEquals(View.GONE, other.findViewById(R.id.rl_tishi).getVisibility());

        // a poem the server does not have: the loading closes, no content shows
        PoemActivity missing = start(PoemActivity.class, new Intent(RuntimeEnvironment.getApplication(), PoemActivity.class).putExtra("postid", 9999).putExtra("bold", ""));
        // The loading dialog is taken right after start, before the failed request closes it.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(View.GONE, missing.findViewById(R.id.hvp_main).getVisibility());
    }

    @Test
    public void collectingAPoemAsksToLogInThenTheServerKeepsItAndTheIconFollows() {
        // A guest who taps collect gets the login toast, and LoginActivity is the next screen
        // started.
        PoemActivity guest = open(102);
        guest.findViewById(R.id.iv_Collect).performClick();
        assertEquals("登录后您的收藏可以在云端同步，现在登录吧.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login();
        // Two poems are collected, so the later uncollect of 102 can be shown to leave 103 on the
        // server.
        for (int id : new int[]{102, 103}) {
            PoemActivity poem = open(id);
            // Reset before each tap, so the wait matches only this tap's toast.
            ShadowToast.reset();
            poem.findViewById(R.id.iv_Collect).performClick();
            waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(shows(poem, R.mipmap.icon_collect_yellow));
            assertTrue(collected(id));
        }
        // opened again, the poem shows as collected; a tap takes it off the server's list
        PoemActivity again = open(102);
        waitFor(() -> shows(again, R.mipmap.icon_collect_yellow));
        ShadowToast.reset();
        again.findViewById(R.id.iv_Collect).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(again, R.mipmap.icon_collect_light));
        assertFalse(collected(102));
        assertTrue(collected(103));
    }

    /** The server no longer takes the stored session (as when it has ended it). */
    static void sessionEnded() throws Exception {
        IAppPropManager prop = ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createAppPropManager();
        AuthResultModel auth = prop.getCurrentAuthResult();
        // The token is private in UserAuthModel; after it is set to "ended", the auth is stored
        // again so later requests send it.
        Field token = UserAuthModel.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(auth.getUserAuth(), "ended");
        prop.setCurrentAuthResult(auth);
    }

    @Test
    public void aCollectOrUncollectThatFailsKeepsTheIconAndSaysWhy() throws Exception {
        // Covers both directions: with was false the tap tries to collect, with was true to
        // uncollect. Either way the icon must keep its state.
        for (boolean was : new boolean[]{false, true}) {
            login();
            // Puts 105 on the server's list first, so the icon should start yellow.
            if (was) OldSearchAndCollectionTest.collect(105, 1);
            PoemActivity poem = open(105);
            // Waits for the icon to match the server's state before the session ends.
            waitFor(() -> shows(poem, R.mipmap.icon_collect_yellow) == was);
            sessionEnded();
            ShadowToast.reset();
            poem.findViewById(R.id.iv_Collect).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("账号已经过期，请重新绑定！", ShadowToast.getTextOfLatestToast());
            assertEquals(was, shows(poem, R.mipmap.icon_collect_yellow));
        }
    }

    @Test
    public void sharingAPoemPostsItsTitleTextAndTheShareLink() {
        SharedPosts.posts.clear();
        PoemActivity poem = open(104);
        poem.findViewById(R.id.iv_Share).performClick();
        idle(100);
        // One tap must record exactly one share, with its title, text and url entries.
        assertEquals(1, SharedPosts.posts.size());
        Map<String, Object> post = SharedPosts.posts.get(0);
        assertEquals("望庐山瀑布", post.get("title"));
        assertTrue(post.get("text").toString().startsWith("日照香炉生紫烟"));
        assertTrue(post.get("url").toString().endsWith("portal/page/share_app"));
    }

    @Test
    public void aCorrectionIsSentFromThePoemWithTheChosenPart() {
        PoemActivity poem = open(101);
        // The correction link opens BuchongActivity with 纠错 as its part.
        poem.findViewById(R.id.tv_jiucuo).performClick();
        BuchongActivity jiucuo = next(poem, BuchongActivity.class);
        assertEquals("纠错", text(jiucuo, R.id.tv_type));

        // Selecting tab 2 first makes rl_buchong open BuchongActivity for that tab's part, 译文.
        tab(poem, 2);
        poem.findViewById(R.id.rl_buchong).performClick();
        BuchongActivity buchong = next(poem, BuchongActivity.class);
        assertEquals("译文", text(buchong, R.id.tv_type));
        buchong.findViewById(R.id.rl_action_type).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet lists the five parts and then the cancel entry.
        assertEquals(List.of("纠错", "正文", "注释", "译文", "鉴赏", "取消"), texts(sheet.getWindow().getDecorView()));
        view(sheet.getWindow().getDecorView(), "鉴赏").performClick();
        assertEquals("鉴赏", text(buchong, R.id.tv_type));

        // a harmless mistake: nothing written; the server's message shows and the screen stays
        ShadowToast.reset();
        // Submitting with no content gets the server's message back, and the screen stays open.
        view(buchong.getWindow().getDecorView(), "提交").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("缺少参数：reference_content", ShadowToast.getTextOfLatestToast());
        assertFalse(buchong.isFinishing());

        ((EditText) buchong.findViewById(R.id.et_content)).setText("赏析可再补充写作背景。");
        view(buchong.getWindow().getDecorView(), "提交").performClick();
        waitFor(buchong::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // logged in, the correction goes with the account's token
        login();
        // Restarted from a copy of the first correction's intent, so it carries the same part and
        // poem, now with the login stored.
        jiucuo = start(BuchongActivity.class, new Intent(jiucuo.getIntent()));
        ((EditText) jiucuo.findViewById(R.id.et_content)).setText("“疑”字注释有误。");
        ShadowToast.reset();
        view(jiucuo.getWindow().getDecorView(), "提交").performClick();
        BuchongActivity sent = jiucuo;
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isFinishing());
    }

    /** The visible view showing exactly this text. */
    static View view(View root, String text) {
        // An invisible view ends the search of its whole subtree, so hidden text never matches.
        // Matching needs exact text, and the first hit in depth-first order wins.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = view(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
