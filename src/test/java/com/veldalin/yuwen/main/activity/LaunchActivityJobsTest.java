/*
 * Shows that starting LaunchActivity while logged in pulls fresh user data. The sign_in task runs
 * through the task manager while the stored user still shows 0 level experience, and the launch
 * must raise the stored value to 5 before it moves on.
 */
package com.veldalin.yuwen.main.activity;

import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.app;
import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldalin.yuwen.AppTest;

import org.junit.Test;

/** Job 1 beyond StartAppTest: a logged-in start refreshes the stored user from the server. */
public class LaunchActivityJobsTest extends AppTest {

    @Test
    public void loggedInStartRefreshesTheUser() {
        login();
        assertTrue(call(l -> app().createTaskManager().doThis("sign_in", l)).isSuccess());
        assertEquals(0, app().createUserAuthManager().getUserInfo().getLevelExp());

        LaunchActivity launch = start(LaunchActivity.class);
        waitFor(() -> app().createUserAuthManager().getUserInfo().getLevelExp() == 5);
        // The 1.1-second idle lets the launch screen reach the point where it starts HomeActivity.
        idle(1100);
        next(launch, HomeActivity.class);
    }
}
