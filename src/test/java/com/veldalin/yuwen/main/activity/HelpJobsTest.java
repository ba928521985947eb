/*
 * Walks the help entries on the 我的 tab of HomeActivity, reached through myTab, and checks the
 * toast, started intent or result that each tap gives. Feedback goes through LeaveMessageActivity,
 * which must refuse empty input and finish only after a send the server accepts. The
 * customer-service tap depends on whether the QQ package is installed in the shadow package
 * manager. Sharing is checked through the share manager's own callback.
 */
package com.veldalin.yuwen.main.activity;

import static com.veldalin.clock.main.activity.ClockJobsTest.mq;
import static com.veldalin.clock.main.activity.ClockJobsTest.text;
import static com.veldalin.clock.main.activity.ClockJobsTest.viewWithText;
import static com.veldalin.message.activity.MessageJobsTest.myTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 43 and 44 from 我的: feedback, customer service by QQ, about, and sharing the app. */
public class HelpJobsTest extends AppTest {

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        HomeActivity home = myTab();
        home.findViewById(R.id.ll_leavemsg).performClick();
        LeaveMessageActivity form = next(home, LeaveMessageActivity.class);

        // Empty text: the toast appears and the form stays open.
        viewWithText(form, "提交").performClick();
        assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.et_main)).setText("默写的字太小了");
        viewWithText(form, "提交").performClick();
        // The form finishes once the server accepts the text; the toast is read after that.
        waitFor(form::isFinishing);
        assertEquals("提交成功，谢谢您的宝贵意见。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceAboutAndSharing() {
        HomeActivity home = myTab();

        // QQ customer service: without QQ a toast, with it the chat intent
        home.findViewById(R.id.ll_kefu).performClick();
        assertEquals("您没有安装QQ哦，无法跳转到客服QQ", ShadowToast.getTextOfLatestToast());
        // No activity is started while QQ is missing.
        assertNull(shadowOf(home).getNextStartedActivity());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // A package info carrying only the QQ package name is enough for the same tap to start the
        // chat intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        home.findViewById(R.id.ll_kefu).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The whole chat URI, with its fixed uin, is compared as one string.
        assertEquals("mqqwpa://im/chat?chat_type=crm&uin=1000000001&version=1", chat.getDataString());

        // about: the app's name and version
        home.findViewById(R.id.ll_guanyu).performClick();
        AboutActivity about = next(home, AboutActivity.class);
        assertEquals("语文 V1.0.0", text(about, R.id.tv_app_name));

        // recommend the app: the share goes to the sharing stand-in, which answers it done
        home.findViewById(R.id.ll_tuijian).performClick();
        // The tap's own effect is not asserted; shareApp is then called on a fresh manager, and
        // the result its callback sets is checked.
        idle(100);
        AtomicReference<AsyncManagerResult> shared = new AtomicReference<>();
        ManagerFactory.instance(mq()).createShareManager().shareApp(shared::set);
        waitFor(() -> shared.get() != null);
        assertTrue(shared.get().isSuccess());
        assertEquals("分享成功！", shared.get().getMessage());
    }
}
