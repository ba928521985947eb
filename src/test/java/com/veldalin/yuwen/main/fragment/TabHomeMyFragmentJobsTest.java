/*
 * Checks the my tab, the fifth tab item, after a login, a sign_in task and one collection added.
 * The header shows the server's nickname, level and points, and the levels row opens
 * UserLevelsActivity with the server's levels. Logging out through the confirm dialog resets the
 * header and makes the collection row ask for a login again. Entry goes through LaunchActivity,
 * whose started HomeActivity is then used.
 */
package com.veldalin.yuwen.main.fragment;

import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.app;
import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalin.community.main.activity.UserLevelsActivity;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.activity.HomeActivity;
import com.veldalin.yuwen.main.activity.LaunchActivity;
import com.veldalin.yuwen.main.activity.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import m.query.widget.tab.MQTabBarLayout;

/** Job 36, the my tab: the header from the server, the levels screen, and log out back to the log-in prompt. */
public class TabHomeMyFragmentJobsTest extends AppTest {

    static String text(HomeActivity home, int id) {
        return home.<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void headerShowsTheUserLevelsScreenAndLogOut() {
        login();
        String nickname = app().createUserAuthManager().getUserInfo().getNickName();
        assertTrue(call(l -> app().createTaskManager().doThis("sign_in", l)).isSuccess());
        assertTrue(call(l -> app().createCollectionManager().add("101", 1, l)).isSuccess());
        app().createAppPropManager().setSelectJieduan(true);
        LaunchActivity launch = start(LaunchActivity.class);
        // The launch screen is given 1.1 s before the activity it started is taken.
        idle(1100);
        HomeActivity home = next(launch, HomeActivity.class);
        ((ViewGroup) home.<MQTabBarLayout>findViewById(R.id.tab_bar_main).getTabLayout()).getChildAt(4).performClick();
        idle(100);

        // The header fills from the server, so both the collection count of 1 and the nickname are
        // awaited before comparing.
        waitFor(() -> "1".equals(text(home, R.id.tv_collects)) && nickname.equals(text(home, R.id.tv_nickname)));
        // The header shows the level name, the level label, and points over the level's upper
        // bound; the 500 matches lv1's 0-500 range.
        assertEquals(List.of(nickname, "童生", "L1", "5/500"),
                List.of(text(home, R.id.tv_nickname), text(home, R.id.tv_level), text(home, R.id.tv_level_val), text(home, R.id.tv_level_grade)));

        home.findViewById(R.id.ll_user_levels_desp).performClick();
        List<String> levels = texts(next(home, UserLevelsActivity.class).getWindow().getDecorView());
        // the server's levels, loaded at start: its top level's description differs from the built-in list
        assertTrue(levels.containsAll(List.of("lv1", "0-500", "童生：忙趁东风放纸鸢", "lv8", "8001-无上限", "状元：一日看尽长安花")));

        home.findViewById(R.id.ll_logout).performClick();
        idle(10);
        // Confirming the dialog's positive button is what performs the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(app().createUserAuthManager().isAuth());
        assertEquals("点击登录", text(home, R.id.tv_nickname));
        assertTrue(home.findViewById(R.id.tv_login).isShown());
        // The header returns to the log-in prompt and the logout row is hidden, not just disabled.
        assertEquals(View.GONE, home.findViewById(R.id.ll_logout).getVisibility());

        home.findViewById(R.id.ll_collection).performClick();
        // Logged out, the collection row toasts and opens LoginActivity.
        assertEquals("您还没有登录哦！", ShadowToast.getTextOfLatestToast());
        next(home, LoginActivity.class);
    }
}
