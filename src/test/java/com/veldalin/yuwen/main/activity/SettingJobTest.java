package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.services.FileDownloadService;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 21: reading settings — the font list from the server, a font downloaded through FileDownloader and chosen, the size, the cache. */
public class SettingJobTest extends AppTest {

    /**
     * Robolectric starts no service on bindService: it hands the caller a null binder unless told which service
     * answers. FileDownloader's own download service is created here and its binder given to Robolectric, so the
     * library runs as on a device (its service, threads and HTTP).
     */
    static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    }

    @Test
    public void aFontIsDownloadedAndChosen() {
        bindDownloadService();
        SettingActivity setting = start(SettingActivity.class);
        System.out.println(texts(setting.getWindow().getDecorView()));
        setting.findViewById(R.id.ll_font).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView fonts = dialog.findViewById(R.id.rv_main);
        waitFor(() -> fonts.getAdapter() != null && fonts.getChildCount() > 0);
        idle(100);
        System.out.println(texts(fonts));
        fonts.getChildAt(0).findViewById(R.id.ll_action).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println(ShadowToast.getTextOfLatestToast());
    }
}
