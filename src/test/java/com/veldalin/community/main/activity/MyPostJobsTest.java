/*
 * Checks MyPostActivity's three tabs, my posts, my collection and replies to me, against the live
 * server, along with replying from the replies tab. Each test first builds its data through the
 * app's managers, then relogs as the account whose screen it opens. It switches accounts between
 * an author and a second login, the visitor. tabList taps a tab found by its visible title through
 * tabView, then returns the list of whichever fragment is shown. The shared row helper waits until
 * a row with the expected text appears, so finding a row is itself the assertion.
 */
package com.veldalin.community.main.activity;

import static com.veldalin.community.main.activity.PostJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalin.community.model.CommentModel;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;

import java.util.List;

import org.junit.Test;

/** MyPostActivity's three tabs: my posts, collected posts, replies to me, and replying from there. */
public class MyPostJobsTest extends AppTest {

    /** The list of the tab whose title is shown, after tapping it. */
    static RecyclerView tabList(MyPostActivity a, String title, int listId) {
        // tabView returns null when no title matches, so a misspelt title fails here with a
        // NullPointerException rather than an assertion.
        View tab = tabView(a.getWindow().getDecorView(), title);
        tab.performClick();
        idle(300);
        // Only a fragment that is not hidden and has a view counts, and the first one found is
        // returned, so this relies on a tab switch hiding the other tabs' fragments.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isHidden() || f.getView() == null) continue;
            // The fragment's view may still be inflating its list just after the tap, so the
            // lookup waits for the id to resolve.
            waitFor(() -> f.getView().findViewById(listId) != null);
            return f.getView().findViewById(listId);
        }
        // Reached only when every fragment is hidden or has no view yet.
        throw new AssertionError("no tab shown");
    }

    /**
     * Depth-first over the view tree; the first TextView in child order whose text equals the
     * title wins.
     */
    static View tabView(View v, String title) {
        // Returns the grandparent of the title TextView, the view that takes the tab's click,
        // which assumes the title sits exactly two levels below it.
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) return (View) v.getParent().getParent();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tabView(((ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myPostsCollectionsAndRepliesWithAReply() {
        // login() returns the account name; it is kept so relogin can switch back to this user
        // later.
        String me = login();
        // System.nanoTime() makes the title unique, so row finds this run's post and not one left
        // by an earlier run.
        String title = "我的帖子" + System.nanoTime();
        int id = newPost(title, 32385);
        assertTrue(call(l -> app().createCollectionManager().add("302", 3, l)).isSuccess());
        // A second login makes a different account, the visitor, who comments on my post so the
        // replies tab has something to show.
        String visitor = login();
        assertTrue(call(l -> community().createComment(id, 0, 0, "路过留言", l)).isSuccess());
        // Back to the author, since the replies tab lists replies to the logged-in user.
        relogin(me);

        MyPostActivity a = start(MyPostActivity.class);
        idle(300);
        row(tabList(a, "我的帖子", R.id.rv_list), title);
        // The collection tab is expected to list a row showing 秋日随笔 after the collection added
        // above.
        row(tabList(a, "我的收藏", R.id.rv_list), "秋日随笔");
        RecyclerView replies = tabList(a, "回复我的", R.id.rv_list);
        View reply = row(replies, "路过留言");

        // Tapping reply on a row is what makes the bottom comment bar visible, which the next
        // lines check.
        reply.findViewById(R.id.tv_reply).performClick();
        View bar = a.findViewById(R.id.rl_actoon_bottom);
        assertEquals(View.VISIBLE, bar.getVisibility());
        type(a, R.id.et_comment_content, "谢谢你来");
        a.findViewById(R.id.tv_publish_comment).performClick();
        waitToast("评论成功");
        List<CommentModel> comments = call(l -> community().comments(id, 1, 20, l)).getResult(List.class);
        assertEquals("路过留言", comments.get(0).getContent());
        // endsWith rather than equals, since the stored reply content may carry text before the
        // typed words.
        assertTrue(comments.get(0).getReply().get(0).getContent().endsWith("谢谢你来"));

        // the visitor's 回复我的 shows the reply as the app marks it up: "@name text", the name in bold
        relogin(visitor);
        MyPostActivity theirs = start(MyPostActivity.class);
        idle(300);
        TextView content = row(tabList(theirs, "回复我的", R.id.rv_list), "谢谢你来").findViewById(R.id.tv_content);
        // The expected nickname is 同学 plus the account's second to fifth characters; for an
        // account "a1234xyz" it is "同学1234".
        String name = "同学" + visitor.substring(1, 5);
        assertEquals("@" + name + " 谢谢你来", content.getText().toString());
        Spanned text = (Spanned) content.getText();
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        // The bold span covers the name and its trailing space but not the leading "@", so for
        // name 同学1234 it spans "同学1234 ".
        assertEquals(name + " ", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
    }

    @Test
    public void aFailedReplyKeepsItsTextAndBar() {
        String me = login();
        int id = newPost("回复我" + System.nanoTime(), 32385);
        String visitor = login();
        assertTrue(call(l -> community().createComment(id, 0, 0, "稍后删除", l)).isSuccess());
        // The post is new and has only the visitor's comment, so index 0 is that comment; its id
        // is needed to delete it later.
        int gone = post(id).getComments().get(0).getId();
        relogin(me);
        MyPostActivity a = start(MyPostActivity.class);
        idle(300);
        // The reply bar is opened while the comment still exists, so it targets a comment that is
        // deleted before sending.
        row(tabList(a, "回复我的", R.id.rv_list), "稍后删除").findViewById(R.id.tv_reply).performClick();

        // the visitor deletes the comment before the reply is sent: sending fails, text and bar stay
        relogin(visitor);
        // Only the comment's author may delete it, hence the switch to the visitor and back.
        assertTrue(call(l -> community().deleteComment(gone, l)).isSuccess());
        relogin(me);
        type(a, R.id.et_comment_content, "谢谢你来");
        a.findViewById(R.id.tv_publish_comment).performClick();
        waitToast("评论不存在");
        idle(300);
        // On failure the typed text must not be cleared, so the user can resend it.
        assertEquals("谢谢你来", ((TextView) a.findViewById(R.id.et_comment_content)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_actoon_bottom).getVisibility());
    }
}
