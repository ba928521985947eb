/*
 * Exercises LoginActivity by typing into its fields through type and by pressing the third-party
 * buttons through thirdLogin. Each test first calls login() to get a registered account whose
 * password the typing treats as secret1. It then drops the session with removeAuth, so the login
 * screen opens logged out. The checks cover the my tab's header before and after login, the toasts
 * for a wrong password and for bad input, a password with symbols, and whether each provider maps
 * to a single user id across repeated logins.
 */
package com.veldalin.yuwen.main.activity;

import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.app;
import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.main.interfaces.IUserAuthManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import m.query.widget.tab.MQTabBarLayout;

/** Jobs 5 and 6: log in with account and password from the my tab, and with WeChat, QQ or Weibo through the sign-in stand-in. */
public class LoginActivityJobsTest extends AppTest {

    /**
     * Fills both fields and presses the button; validation and the server call start from that
     * click, so callers either poll or read the latest toast afterwards.
     */
    static void type(LoginActivity login, String account, String password) {
        login.<TextView>findViewById(R.id.et_username).setText(account);
        login.<TextView>findViewById(R.id.et_password).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void passwordLoginFromMyTabShowsTheUserInTheHeader() {
        String account = login();
        String nickname = app().createUserAuthManager().getUserInfo().getNickName();
        app().createUserAuthManager().removeAuth();
        app().createAppPropManager().setSelectJieduan(true);

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewGroup) home.get().<MQTabBarLayout>findViewById(R.id.tab_bar_main).getTabLayout()).getChildAt(4).performClick();
        idle(100);
        TextView name = home.get().findViewById(R.id.tv_nickname);
        assertEquals("点击登录", name.getText().toString());
        assertTrue(name.isShown() && home.get().findViewById(R.id.tv_login).isShown());
        home.get().findViewById(R.id.tv_login).performClick();
        LoginActivity login = next(home.get(), LoginActivity.class);
        // Home is paused while the login screen is on top; the test expects the later resume to
        // make the header show the new user's nickname.
        home.pause();

        type(login, account, "secret1");
        waitFor(login::isFinishing);
        home.resume();
        waitFor(() -> nickname.equals(name.getText().toString()));
    }

    @Test
    public void wrongPasswordShowsServersMessageAndBadInputMatcheHelpers() {
        String account = login();
        app().createUserAuthManager().removeAuth();
        LoginActivity login = start(LoginActivity.class);

        type(login, account, "wrong-pass");
        // A wrong password brings the server's own message, so this one is awaited; the two format
        // checks below are answered on the client with no wait.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "abc", "secret1");
        assertEquals("手机号或邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(login, account, "12345");
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        // Neither the failed login nor the rejected inputs close the screen or store a session.
        assertFalse(login.isFinishing());
        assertFalse(app().createUserAuthManager().isAuth());
    }

    @Test
    public void passwordWithSymbolsLogsIn() {
        // The address built from nanoTime keeps each run's account new for regist; the password
        // mixes &, #, + and a space, characters with special meaning in URL-encoded form data.
        String account = "p" + System.nanoTime() % 1_000_000_000L + "@test.cn", password = "a&b#c+1 2";
        assertTrue(call(l -> app().createUserAuthManager().regist(account, password, password, "符号", l)).isSuccess());
        app().createUserAuthManager().removeAuth();
        LoginActivity login = start(LoginActivity.class);
        type(login, account, password);
        waitFor(login::isFinishing);
        assertEquals("符号", app().createUserAuthManager().getUserInfo().getNickName());
    }

    /**
     * Logs out, presses one provider button, waits for the screen to close and returns the id of
     * the user then stored; comparing these ids shows whether a login made a new user.
     */
    static int thirdLogin(int button) {
        IUserAuthManager auth = app().createUserAuthManager();
        auth.removeAuth();
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(button).performClick();
        waitFor(login::isFinishing);
        assertTrue(auth.isAuth());
        return auth.getUserInfo().getId();
    }

    @Test
    public void thirdPartyLoginCreatesTheUserOnceThenFindsIt() {
        // The first WeChat login creates a user named after the provider, and a second one returns
        // the same id; QQ and Weibo each get an id of their own.
        int wechat = thirdLogin(R.id.btn_login_wechat);
        assertEquals("Wechat用户", app().createUserAuthManager().getUserInfo().getNickName());
        assertEquals(wechat, thirdLogin(R.id.btn_login_wechat));
        int qq = thirdLogin(R.id.btn_login_qq);
        assertNotEquals(wechat, qq);
        assertNotEquals(qq, thirdLogin(R.id.btn_login_weibo));
    }
}
