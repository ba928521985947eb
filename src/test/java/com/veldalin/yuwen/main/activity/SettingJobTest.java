package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import m.query.main.MQManager;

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

    static String text(SettingActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /** Taps font row i of the font dialog and lets the list redraw. */
    static void tapFont(RecyclerView fonts, int i) {
        fonts.getChildAt(i).findViewById(R.id.ll_action).performClick();
        idle(100);
    }

    static boolean shown(RecyclerView fonts, int row, int id) {
        return fonts.getChildAt(row).findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aFontIsDownloadedAndChosenTheSizeSetAndTheCacheCleared() {
        bindDownloadService();
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(List.of("设置", "字体", "默认字体", "字号", "18", "清除缓存", "0B"), texts(setting.getWindow().getDecorView()));

        setting.findViewById(R.id.ll_font).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView fonts = dialog.findViewById(R.id.rv_main);
        waitFor(() -> fonts.getAdapter() != null && fonts.getChildCount() == 2);
        idle(100);
        assertEquals(List.of("DejaVu 等宽斜体", "0.25 Mb", "下载", "DejaVu 斜体（副本）", "0.25 Mb", "下载"), texts(fonts));

        // declining the download leaves the font as it was
        tapFont(fonts, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("字体文件大小0.25Mb，确定要下载吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shown(fonts, 0, R.id.ll_download));

        // accepted, FileDownloader fetches the file from the server; then a tap chooses the font
        tapFont(fonts, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(fonts, 0, R.id.ll_download));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fonts/DejaVuSansMono-Oblique.ttf");
        assertTrue(file.length() > 100_000);
        tapFont(fonts, 0);
        assertEquals("DejaVu 等宽斜体", text(setting, R.id.tv_font));
        assertTrue(shown(fonts, 0, R.id.iv_selected));
        assertNotEquals(null, ManagerFactory.instance(new MQManager(setting)).createFontManager().getTypeface());

        // the second font uses the same file: already there, a tap chooses it
        assertFalse(shown(fonts, 1, R.id.ll_download));
        tapFont(fonts, 1);
        assertEquals("DejaVu 斜体（副本）", text(setting, R.id.tv_font));
        assertTrue(shown(fonts, 1, R.id.iv_selected));
        assertFalse(shown(fonts, 0, R.id.iv_selected));
        dialog.dismiss();

        // the size
        setting.findViewById(R.id.ll_font_size).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("22", text(setting, R.id.tv_font_size));
        assertEquals(22, ManagerFactory.instance(new MQManager(setting)).createAppPropManager().getFontSize());

        // the cache, the downloaded font with it: back to the default font
        SettingActivity again = start(SettingActivity.class);
        assertEquals("DejaVu 斜体（副本）", text(again, R.id.tv_font));
        assertNotEquals("0B", text(again, R.id.tv_cache_size));
        again.findViewById(R.id.ll_clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("默认字体", text(again, R.id.tv_font));
        assertEquals("0B", text(again, R.id.tv_cache_size));
        assertFalse(file.exists());
        assertNull(ManagerFactory.instance(new MQManager(again)).createFontManager().getCurrentFont());
    }
}
