/*
 * Checks following between users: a profile shows its user and posts, the follow button toggles
 * against the server, and the follow and fan lists show the result. profile opens a user's page
 * and waits until the nickname has loaded, and list opens a user list by uid and list type.
 * follows asks the server directly, so the screen's label is checked against the server's state.
 * The second test covers the refusals: an empty follow list, following oneself and following while
 * logged out.
 */
package com.veldalin.community.main.activity;

import static com.veldalin.community.main.activity.PostJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldalin.community.model.UserFollowModel;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Following users: a profile with its posts, follow and unfollow, my follows, a user's fans. */
public class UserJobsTest extends AppTest {

    static UserCenterActivity profile(int uid) {
        UserCenterActivity a = start(UserCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("uid", uid));
        // The nickname being filled in marks the profile as loaded.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_nickname)).getText().length() > 0);
        return a;
    }

    static UserListActivity list(int uid, int type) {
        return start(UserListActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class).putExtra("uid", uid).putExtra("type", type));
    }

    static boolean follows(int uid) {
        return call(l -> app().createCommnuityUserManager().isFollow(uid, l)).getResult(UserFollowModel.class).isFollow();
    }

    @Test
    public void followFromAProfileThenListsAndUnfollow() {
        String account = login();
        // The nickname follows from the account: 同学 plus its second to fifth characters, as the
        // fans list shows it.
        String nick = "同学" + account.substring(1, 5);
        int myId = app().createUserAuthManager().getUserInfo().getId();

        UserCenterActivity a = profile(2);
        assertEquals("小红", ((TextView) a.findViewById(R.id.tv_nickname)).getText().toString());
        row(a.findViewById(R.id.rv_article_list), "秋日随笔");
        TextView follow = a.findViewById(R.id.tv_guanzhu);
        // The button starts as 关注 only once the follow state has loaded; tapping earlier could act
        // on the wrong state.
        waitFor(() -> "关注".equals(follow.getText().toString()));
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(follows(2));

        UserListActivity mine = list(myId, UserListActivity.MyFollows);
        android.view.View row = row(mine.findViewById(R.id.rl_user_list), "小红");
        assertEquals("已关注", ((TextView) row.findViewById(R.id.tv_guanzhu)).getText().toString());
        // Tapping a user's row opens that user's profile with the uid in the intent.
        row.findViewById(R.id.ll_action).performClick();
        assertEquals(2, next(mine, UserCenterActivity.class).getIntent().getIntExtra("uid", 0));
        // the profile's fans count leads to its fans, me among them
        a.findViewById(R.id.ll_fans).performClick();
        UserListActivity fans = next(a, UserListActivity.class);
        assertEquals(UserListActivity.UserFans, fans.getIntent().getIntExtra("type", 0));
        row(fans.findViewById(R.id.rl_user_list), nick);

        // unfollow after confirming
        follow.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "关注".equals(follow.getText().toString()));
        assertFalse(follows(2));
    }

    @Test
    public void followingOneselfIsRefusedAndLoggedOutAsksToLogIn() {
        login();
        int myId = app().createUserAuthManager().getUserInfo().getId();
        // a new user follows nobody: the empty list says so
        UserListActivity none = list(myId, UserListActivity.MyFollows);
        // A new account follows nobody, so the list shows its no-data view.
        waitFor(() -> none.findViewById(R.id.tv_nodata).isShown());
        assertEquals("没有找到相关用户", text(none, R.id.tv_nodata));
        UserCenterActivity self = profile(myId);
        TextView follow = self.findViewById(R.id.tv_guanzhu);
        waitFor(() -> "关注".equals(follow.getText().toString()));
        follow.performClick();
        waitToast("不能关注自己");
        // Following oneself is refused with a toast and the label stays 关注.
        assertEquals("关注", follow.getText().toString());

        logout();
        UserCenterActivity other = profile(2);
        other.findViewById(R.id.tv_guanzhu).performClick();
        // Logged out, the follow button asks for the login screen instead of sending anything.
        assertTrue(started(other, LoginActivity.class));
    }
}
