/*
 * Registers accounts through RegisterActivity; fill types all four fields and submits once. The
 * first test starts from the log-in screen and checks that the new account is logged in. The
 * second reuses the account from login(), then logs out, expecting the server's taken-name toast
 * and then a local password-mismatch toast.
 */
package com.veldalin.yuwen.main.activity;

import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 7: register from the log-in screen; the new account is logged in; a taken name shows the server's message. */
public class RegisterActivityJobsTest extends AppTest {

    static void fill(RegisterActivity register, String account, String password, String repassword, String nickname) {
        register.<TextView>findViewById(R.id.et_username).setText(account);
        register.<TextView>findViewById(R.id.et_password).setText(password);
        register.<TextView>findViewById(R.id.et_repassword).setText(repassword);
        register.<TextView>findViewById(R.id.et_nickname).setText(nickname);
        register.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void registerFromLoginCreatesAndLogsInTheAccount() {
        LoginActivity login = start(LoginActivity.class);
        // The register link finishes the log-in screen as it opens registration.
        login.findViewById(R.id.btn_regist).performClick();
        assertTrue(login.isFinishing());
        RegisterActivity register = next(login, RegisterActivity.class);

        String account = "r" + System.nanoTime() % 1_000_000_000L + "@test.cn";
        fill(register, account, "secret1", "secret1", "小李");
        // The register screen finishing is the sign of success.
        waitFor(register::isFinishing);
        assertTrue(app().createUserAuthManager().isAuth());
        assertEquals("小李", app().createUserAuthManager().getUserInfo().getNickName());
    }

    @Test
    public void takenNameShowsServersMessageAndMismatchIsCaughtLocally() {
        String taken = login();
        // Logs out first, so the final isAuth check reflects only these register attempts.
        app().createUserAuthManager().removeAuth();
        RegisterActivity register = start(RegisterActivity.class);

        fill(register, taken, "secret1", "secret1", "小王");
        waitFor(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));
        fill(register, "r" + System.nanoTime() % 1_000_000_000L + "@test.cn", "secret1", "secret2", "小王");
        // Checked right after the click with no wait, so the mismatch must be caught before any
        // server call.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        assertFalse(app().createUserAuthManager().isAuth());
    }
}
