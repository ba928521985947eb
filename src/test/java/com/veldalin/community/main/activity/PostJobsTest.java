/*
 * Shared helpers for this package's community tests, and the tests for a post screen: reading,
 * commenting, replying, liking, deleting, collecting and sharing. call turns a manager's callback
 * into a blocking result, and the other server helpers (newPost, post, relogin) build on it. rows
 * forces a RecyclerView to lay out its children, and row polls rows until one shows a given text.
 * started drains the screen's queue of started activities, so each intent is checked once. Tests
 * set up data through the managers, then open the screen and compare what it shows with what the
 * server reports.
 */
package com.veldalin.community.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.community.manager.interfaces.ICommnuityManager;
import com.veldalin.community.model.ArticleModel;
import com.veldalin.community.model.CommentModel;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.BaseActivity;
import com.veldalin.yuwen.main.activity.LoginActivity;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import m.query.main.MQManager;

/** A post: reading it and its comments, commenting, replying, liking and deleting a comment, collecting and sharing it. */
public class PostJobsTest extends AppTest {

    // ---- helpers shared by this package's community tests

    public static ManagerFactory app() {
        // Every helper goes through this, building a new MQManager on the test application each
        // time.
        return ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication()));
    }

    public static ICommnuityManager community() {
        return app().createCommnuityManager();
    }

    /** Calls a manager and waits for its answer. */
    public static AsyncManagerResult call(Consumer<AsyncManagerListener> request) {
        // The answer may arrive on another thread, so it is held in an AtomicReference and waitFor
        // polls until it is set.
        AtomicReference<AsyncManagerResult> done = new AtomicReference<>();
        // done::set is the listener, so the manager's answer is stored as soon as it calls back.
        request.accept(done::set);
        waitFor(() -> done.get() != null);
        return done.get();
    }

    /** Posts as the logged-in user through the app's manager; returns the new post's id from my posts. */
    @SuppressWarnings("unchecked")
    public static int newPost(String title, int category) {
        // The body is the title plus two lines, so screens can be checked for 第二行; the post goes
        // into one category.
        AsyncManagerResult r = call(l -> community().createPost(title, title + "的第一行\n第二行", "", List.of(category), l));
        // The server's message becomes the assertion text when posting fails.
        assertTrue(r.getMessage(), r.isSuccess());
        // The id is found by title among the first 100 of my posts, so a post further down, or a
        // duplicate title, would not be found reliably.
        for (ArticleModel a : (List<ArticleModel>) call(l -> community().myCreate(1, 100, l)).getResult(List.class)) {
            if (a.getTitle().equals(title)) return a.getId();
        }
        throw new AssertionError("not in my posts: " + title);
    }

    public static ArticleModel post(int id) {
        return call(l -> community().post(id, l)).getResult(ArticleModel.class);
    }

    public static void relogin(String account) {
        // Every test account shares one password; success is judged by isAuth, and r only supplies
        // the failure message.
        AsyncManagerResult r = call(l -> app().createUserAuthManager().auth(account, "secret1", l));
        assertTrue(r.getMessage(), app().createUserAuthManager().isAuth());
    }

    public static void logout() {
        app().createUserAuthManager().removeAuth();
    }

    /** The rows a list shows, after laying it out. */
    public static List<View> rows(RecyclerView rv) {
        // Robolectric does not lay out views on its own, so the list is measured and laid out at a
        // fixed 1080 by 8000 pixels; rows that would fall beyond that height are not children and
        // are not returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /** Waits for the row of a list that shows text. */
    public static View row(RecyclerView rv, String text) {
        AtomicReference<View> found = new AtomicReference<>();
        waitFor(() -> {
            // Before the screen has loaded its data the list has no adapter, and polling keeps
            // waiting instead of failing.
            if (rv.getAdapter() == null) return false;
            for (View v : rows(rv)) {
                // Matching is by substring on any text in the row, and the first matching row in
                // layout order is returned.
                for (String t : texts(v)) if (t.contains(text)) { found.set(v); return true; }
            }
            return false;
        });
        return found.get();
    }

    /** Whether the screen asked to start an activity of class cls (all asked-for starts are consumed). */
    public static boolean started(Activity from, Class<?> cls) {
        boolean seen = false;
        // Every queued intent is consumed, so a second call for the same start returns false.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Only intents naming an explicit component can match; implicit ones are drained and
            // ignored.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) seen = true;
        }
        return seen;
    }

    /** The nav bar's right icon or right text of a screen. */
    public static View navRight(BaseActivity a, String field) throws Exception {
        // The nav bar keeps its right views in private fields, read here by field name, such as
        // "rightIcon".
        java.lang.reflect.Field f = a.getNavBar().getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (View) f.get(a.getNavBar());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void waitToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text satisfies the
        // wait at once unless ShadowToast is reset first.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static PostActivity openPost(int id) {
        PostActivity a = start(PostActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("id", id));
        // The main scroll view turns visible once the post has loaded, so tests can read its
        // fields after this.
        waitFor(() -> a.findViewById(R.id.sv_main).getVisibility() == View.VISIBLE);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- jobs

    @Test
    @SuppressWarnings("unchecked")
    public void readPostWithItsCommentsLoggedOut() {
        login();
        String title = "读帖" + System.nanoTime();
        int id = newPost(title, 32385);
        // Six comments, one more than the post screen lists, so the all-comments link has more to
        // show.
        for (int i = 1; i <= 6; i++) {
            String c = "第" + i + "条";
            assertTrue(call(l -> community().createComment(id, 0, 0, c, l)).isSuccess());
        }
        // Logging out makes the rest of the test read the post as a visitor.
        logout();

        PostActivity a = openPost(id);
        assertEquals(title, text(a, R.id.tv_title));
        assertTrue(text(a, R.id.tv_content).contains("第二行"));
        assertEquals("6条评价", text(a, R.id.tv_comment_count));
        // The post screen lays out 5 rows although the post has 6 comments.
        assertEquals(5, rows(a.findViewById(R.id.rv_comments)).size());
        // the hit was counted: the server's post shows one hit
        AtomicReference<String> raw = new AtomicReference<>();
        // A raw GET of the post's API, with "{0}" replaced by the id, reads the server's JSON
        // directly rather than through the app's models.
        new MQManager(a).get(com.veldalin.community.core.config.APIConfig.API_GET_POST.replace("{0}", "" + id),
                new m.query.manager.MQHttpRequestManager.MQHttpRequestListener() {
                    public void onSuccess(m.query.manager.MQHttpRequestManager.MQHttpResult r) { raw.set(r.getResult()); }
                    public void onFailure(m.query.manager.MQHttpRequestManager.MQHttpResult r) { raw.set("failed"); }
                });
        waitFor(() -> raw.get() != null);
        // Only openPost has viewed the post so far, so exactly one hit is expected.
        assertTrue(raw.get(), raw.get().contains("\"hits\":1"));

        TextView all = a.findViewById(R.id.tv_all_comments);
        assertEquals("查看全部6条评论", all.getText().toString());
        all.performClick();
        PostCommentActivity comments = next(a, PostCommentActivity.class);
        row(comments.findViewById(R.id.rv_main), "第1条");
        // The full comments screen lays out all six.
        assertEquals(6, rows(comments.findViewById(R.id.rv_main)).size());

        // logged out, commenting asks to log in and sends nothing
        type(comments, R.id.et_comment_content, "游客评论");
        comments.findViewById(R.id.tv_publish_comment).performClick();
        // Tapping publish while logged out asks for the login screen, and the count below shows
        // nothing reached the server.
        assertTrue(started(comments, LoginActivity.class));
        assertEquals(6, post(id).getCommentCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commentReplyLikeAndDeleteOwnComment() {
        login();
        int id = newPost("评论" + System.nanoTime(), 32386);
        PostActivity a = openPost(id);
        RecyclerView list = a.findViewById(R.id.rv_comments);

        // an empty comment is refused before anything is sent
        a.findViewById(R.id.tv_publish_comment).performClick();
        // An empty input is refused with a toast, and the server still reports no comments.
        waitToast("请输入评论内容");
        assertEquals(0, post(id).getCommentCount());

        type(a, R.id.et_comment_content, "写得真好");
        a.findViewById(R.id.tv_publish_comment).performClick();
        waitToast("评论成功");
        View row = row(list, "写得真好");

        // reply to it
        row.findViewById(R.id.tv_reply).performClick();
        // A reply sets the input's hint to "@" plus the target's name.
        assertTrue(((EditText) a.findViewById(R.id.et_comment_content)).getHint().toString().startsWith("@"));
        type(a, R.id.et_comment_content, "谢谢夸奖");
        a.findViewById(R.id.tv_publish_comment).performClick();
        // row matches any text in a row, so the row returned is the first one whose texts include
        // the reply; like and delete below act on it.
        row = row(list, "谢谢夸奖");
        // The reply is stored under the top comment rather than as a new top comment.
        CommentModel top = post(id).getComments().get(0);
        assertEquals("写得真好", top.getContent());
        assertEquals("谢谢夸奖", top.getReply().get(0).getContent());

        // like it: the count follows the server
        row.findViewById(R.id.ll_zan).performClick();
        // The count changes on screen at once; the wait below checks that the server agrees.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_like)).getText().toString());
        waitFor(() -> {
            // Each poll fetches page 1 of up to 20 comments until the first one is liked with
            // exactly one like.
            List<CommentModel> c = call(l -> community().comments(id, 1, 20, l)).getResult(List.class);
            return c.get(0).isLike() && c.get(0).getLike() == 1;
        });

        // delete it after confirming
        row.findViewById(R.id.tv_delete_comment).performClick();
        // Delete only asks first; the comment goes only after the dialog's positive button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(list).isEmpty());
        assertEquals(0, post(id).getCommentCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void collectUncollectAndShare() throws Exception {
        login();
        int id = newPost("收藏" + System.nanoTime(), 32385);
        PostActivity a = openPost(id);
        a.findViewById(R.id.ll_action_collection).performClick();
        // Each poll asks the server for the post until it reports it as collected.
        waitFor(() -> post(id).isCollected());
        List<ArticleModel> mine = call(l -> community().myCollect(1, 20, l)).getResult(List.class);
        // The post just collected is expected first in my collection.
        assertEquals(id, mine.get(0).getId());

        a.findViewById(R.id.ll_action_collection).performClick();
        waitFor(() -> !post(id).isCollected());

        // share: the article goes to the share platform, whose answer the share manager takes
        navRight(a, "rightIcon").performClick();
        // The share platform's listener is private, so reflection reads it from the Wechat
        // platform to see who will receive the share's answer.
        java.lang.reflect.Field f = Platform.class.getDeclaredField("listener");
        f.setAccessible(true);
        Object listener = f.get(ShareSDK.getPlatform(Wechat.NAME));
        // startsWith on the class name also accepts nested and anonymous classes of
        // MobShareManager, whose names extend it with "$".
        assertTrue(String.valueOf(listener), listener != null && listener.getClass().getName().startsWith(
                com.veldalin.yuwen.manager.main.impls.MobShareManager.class.getName()));
        idle(100);
        // Sharing must leave the post screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void lianbiTitleAndACommentWithoutAuthor() {
        // With the lianbi extra the title comes from the "from" extra instead of the post.
        PostActivity a = start(PostActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("id", 504).putExtra("lianbi", true).putExtra("from", "孟浩然《春晓》"));
        waitFor(() -> a.findViewById(R.id.sv_main).getVisibility() == View.VISIBLE);
        assertEquals("孟浩然《春晓》", text(a, R.id.tv_title));

        // a comment and a reply without an author show as 佚名, and the comment can be answered
        CommentModel anonymous = new com.google.gson.Gson().fromJson(
                "{\"id\":1,\"content\":\"无名留言\",\"reply\":[{\"id\":2,\"content\":\"无名回复\"}]}", CommentModel.class);
        // The adapter field is set directly with a mutable list, bypassing the server.
        a.commentAdapter.setDataSource(new ArrayList<>(List.of(anonymous)));
        View row = row(a.findViewById(R.id.rv_comments), "无名留言");
        // An authorless comment shows 佚名 as its author, and its reply is written as "佚名：" plus the
        // text.
        assertTrue(texts(row).containsAll(List.of("佚名", "佚名：无名回复")));
        row.findViewById(R.id.tv_reply).performClick();
        assertEquals("@佚名", ((EditText) a.findViewById(R.id.et_comment_content)).getHint().toString());
    }

    @Test
    public void aFailedCommentKeepsItsText() {
        login();
        int id = newPost("回复失败" + System.nanoTime(), 32385);
        assertTrue(call(l -> community().createComment(id, 0, 0, "将被删除", l)).isSuccess());
        int gone = post(id).getComments().get(0).getId();
        PostActivity a = openPost(id);
        // The comments screen is given the post model itself in its "article" extra, loaded now
        // while the comment still exists.
        PostCommentActivity all = start(PostCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostCommentActivity.class).putExtra("article", post(id)));
        // Both screens open a reply bar on the comment before it is deleted.
        row(a.findViewById(R.id.rv_comments), "将被删除").findViewById(R.id.tv_reply).performClick();
        row(all.findViewById(R.id.rv_main), "将被删除").findViewById(R.id.tv_reply).performClick();
        // the comment is deleted before the replies are sent: sending fails and the text stays
        assertTrue(call(l -> community().deleteComment(gone, l)).isSuccess());
        for (Activity screen : List.of(a, all)) {
            // The reset keeps the first screen's toast from satisfying the second screen's wait.
            ShadowToast.reset();
            type(screen, R.id.et_comment_content, "我的回复");
            screen.findViewById(R.id.tv_publish_comment).performClick();
            waitToast("评论不存在");
            idle(300);
            // A failed send keeps the typed text on both screens.
            assertEquals("我的回复", text(screen, R.id.et_comment_content));
        }

        // the comments screen of a post without an author takes a comment
        PostCommentActivity lesson = start(PostCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostCommentActivity.class).putExtra("article", post(610)));
        type(lesson, R.id.et_comment_content, "读完了");
        lesson.findViewById(R.id.tv_publish_comment).performClick();
        waitToast("评论成功");
        // A successful comment clears the input.
        assertEquals("", text(lesson, R.id.et_comment_content));
    }
}
