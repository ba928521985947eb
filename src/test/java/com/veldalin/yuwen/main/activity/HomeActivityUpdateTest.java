/*
 * Runs the launch flow on a chosen installed version and checks the update prompt against it.
 * startInstalled sets versionName in the shadow package manager, grants the permissions and takes
 * HomeActivity from LaunchActivity; confirm() waits for the alert and checks its message. On
 * accept, the FileDownloader service set up by runDownloadService carries the APK download. After
 * it, an ACTION_VIEW install intent with a content URI from the app's provider is started, and
 * home finishes. Declining closes home only for the version that forces the update, and installed
 * versions of 1.0.0 or above get no new alert.
 */
package com.veldalin.yuwen.main.activity;

import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.PERMISSIONS;
import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.app;
import static com.veldalin.yuwen.main.activity.HomeActivityShellTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.main.dialog.AppUpdateDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 3, the app update: the server's config (current 1.0.0, update 0.9.0) against the installed version, which is what
 * AppManager reads; the confirm, the APK download through FileDownloader and the hand-off to the installer.
 */
public class HomeActivityUpdateTest extends AppTest {

    /** Starts the app (LaunchActivity fetches the config afresh) on the given installed version; returns the home screen. */
    static HomeActivity startInstalled(String version) {
        // The package info is changed in place, so this string is the installed version the app
        // reads.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
        // Granting the permissions keeps the permission prompt from becoming the latest alert in
        // place of the update confirm.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        app().createAppPropManager().setSelectJieduan(true);
        LaunchActivity launch = start(LaunchActivity.class);
        // Idles long enough for LaunchActivity to move on to HomeActivity before next() looks for
        // it.
        idle(1100);
        return next(launch, HomeActivity.class);
    }

    /**
     * Robolectric does not run bound services: as the system would, this creates the FileDownloader service the manifest
     * declares (the one FileDownloader binds) and hands its binder to bindService.
     */
    static void runDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // The binder is registered for an Intent naming the service, so only a bindService to that
        // component receives it.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FileDownloadService.SeparateProcessService.class),
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    static AlertDialog confirm() {
        // The latest alert must be present and showing, so an alert left dismissed by an earlier
        // start is never taken.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本：1.0.0，是否现在就去更新？", shadowOf(confirm).getMessage().toString());
        return confirm;
    }

    @Test
    public void newerVersionDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        runDownloadService();
        HomeActivity home = startInstalled("0.9.5");
        // Accepting starts the download and shows AppUpdateDialog.
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(shown(AppUpdateDialog.class) != null);

        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK goes out through a content URI under the app's provider authority; its path
        // names the file that is read from external storage below.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.veldalin.yuwen.provider", install.getData().getAuthority());
        assertEquals("/ext/jiamingpoem.apk", install.getData().getPath());
        // The file's bytes, read as UTF-8, must be exactly what the server sent.
        assertEquals("placeholder apk (stub server)\n",
                new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "jiamingpoem.apk").toPath()), StandardCharsets.UTF_8));
        assertTrue(home.isFinishing());
    }

    @Test
    public void declinedForcedUpdateClosesHomeButOptionalDoesNot() {
        // 0.8.0 is below the update version, so declining finishes home; 0.9.5 lies between it and
        // 1.0.0, so declining leaves home open.
        HomeActivity forced = startInstalled("0.8.0");
        confirm().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(forced.isFinishing());

        HomeActivity optional = startInstalled("0.9.5");
        confirm().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(optional.isFinishing());

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        startInstalled("1.0.0");
        // Gives a late prompt time to show before the check.
        idle(500);
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
        startInstalled("1.0.0.1");
        idle(500);
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
    }
}
