/*
 * Drives the poem card maker end to end under Robolectric: write() fills the text form in
 * CreationContentActivity and follows it to CreationActivity, where the tests pick styles,
 * backgrounds and fonts from dialogs and then save the card. Each dialog is taken from
 * ShadowDialog.getLatestDialog right after the click that opens it, and its RecyclerView rows are
 * reached through row(), which lays the list out by hand so view holders exist. Choices are read
 * back through the AppPropManager that ManagerFactory returns, and posts through the community
 * manager's myCreate. The screens and the assertions share state only through those managers and
 * the files written to DCIM.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.veldalin.community.model.ArticleModel;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.common.CardHelper;
import com.veldalin.yuwen.main.dialog.SelectEditOrCreateDialog;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import m.query.main.MQManager;

/** The card maker: CreationContentActivity → CreationActivity with its dialogs, saving and posting; SelectEditOrCreateDialog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore.insertImage(path) decodes the saved file, which legacy graphics can't on SDK 35
public class CreationCardMakerTest extends AppTest {

    /**
     * Both storage permissions, in the order the edit-mode test passes to
     * onRequestPermissionsResult, with one denial per entry.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A fresh MQManager on the test application on each call; every ManagerFactory.instance call
     * in this class is given one of these.
     */
    static MQManager q() {
        return new MQManager(RuntimeEnvironment.getApplication());
    }

    /** The view with the given text under root, or null. */
    static View withText(View root, String text) {
        // Depth-first search in child order: the first match is returned, so when two views show
        // the same label, the one earlier in the tree wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Fails with the missing text in the message when nothing shows it, then idles before
     * returning so the caller sees what the click started.
     */
    static void click(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        idle(50);
    }

    /** Row i of a list once the list laid it out. */
    static View row(RecyclerView rv, int i) {
        // Waits until the adapter exists and holds more than i items; for i = 1 that means at
        // least two rows.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        // Without a measure and layout pass, findViewHolderForAdapterPosition has no holder to
        // return, so the list is sized to an exact 1080 by 1920 box; a row that falls outside that
        // box would get no holder and fail the assertion below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, vh);
        return vh.itemView;
    }

    /** FileDownloader's download service, which a device runs in its own process, bound here in this one. */
    static void downloaderService() {
        // Creates the service directly, takes its binder from onBind and registers that binder
        // under the service's component name, so a later bindService to that component is answered
        // in this process.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        android.os.IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    /**
     * Fills the three fields, taps the show-title label and checks that the tap ticked the
     * checkbox, then submits; create goes into the createion extra, which decides whether saving
     * also posts the card.
     */
    CreationActivity write(boolean create, String title, String author, String content) {
        // saveBitmap returns null when DCIM is absent (see unwritablePictureGivesNoPathAndNoScan),
        // so the folder is made before anything is saved.
        new File(android.os.Environment.getExternalStorageDirectory(), "DCIM").mkdirs(); // as on a device
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationContentActivity.class).putExtra("createion", create);
        CreationContentActivity input = start(CreationContentActivity.class, intent);
        ((EditText) input.findViewById(R.id.et_title)).setText(title);
        ((EditText) input.findViewById(R.id.et_author)).setText(author);
        ((EditText) input.findViewById(R.id.et_content)).setText(content);
        input.findViewById(R.id.tv_show_title).performClick();
        assertTrue(((CheckBox) input.findViewById(R.id.cb_show_title)).isChecked());
        click(input, "提交");
        return next(input, CreationActivity.class);
    }

    @Test
    public void writeStyleAndPostACard() {
        // Clears any stored background so that a picture chosen in an earlier test cannot satisfy
        // the assertion on getCardPicture.
        ManagerFactory.instance(q()).createAppPropManager().removeCardPicture();
        login();
        // nanoTime % 100000 gives a suffix from 0 to 99999, e.g. 987612345 gives 12345, so
        // myCreate below can tell this post from earlier ones.
        String title = "登楼" + System.nanoTime() % 100000;
        CreationActivity card = write(true, title, "王之涣", "白日依山尽,黄河入海流.欲穷千里目");
        // style 1 (default): vertical, last line first, the title after them
        assertEquals(List.of("欲穷千里目", "黄河入海流", "白日依山尽", title), texts(card.findViewById(R.id.ll_poem_content)));
        assertEquals("王之涣", ((TextView) card.findViewById(R.id.tv_from)).getText().toString());

        // card style 2: horizontal, title first
        card.findViewById(R.id.ll_select_style).performClick();
        // The style dialog is the latest one shown; row 1 is the second style.
        Dialog styles = ShadowDialog.getLatestDialog();
        row(styles.findViewById(R.id.rv_main), 1).findViewById(R.id.rl_style).performClick();
        idle(50);
        assertEquals(List.of(title, "白日依山尽", "黄河入海流", "欲穷千里目"), texts(card.findViewById(R.id.ll_poem_content)));

        // pictures from the server: second category, its first picture becomes the card's background
        card.findViewById(R.id.ll_select_picture).performClick();
        Dialog pictures = ShadowDialog.getLatestDialog();
        RecyclerView grid = pictures.findViewById(R.id.rv_main);
        // Waits for the pictures of the first category to load before the category labels are
        // read.
        row(grid, 0);
        ViewGroup cats = pictures.findViewById(R.id.ll_category);
        assertEquals(List.of("风景", "纯色"), texts(cats));
        // Child 1 is 纯色; its first picture is then tapped and stored as the card's background.
        cats.getChildAt(1).findViewById(R.id.tv_category).performClick();
        row(grid, 0).findViewById(R.id.iv_picture).performClick();
        // Only the tail of the stored value is compared, so any prefix before files/pic_plain1.png
        // passes.
        assertTrue(ManagerFactory.instance(q()).createAppPropManager().getCardPicture().endsWith("files/pic_plain1.png"));

        // fonts from the server
        card.findViewById(R.id.ll_select_font).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        RecyclerView fontList = fonts.findViewById(R.id.rv_main);
        assertEquals("DejaVu 等宽斜体", ((TextView) row(fontList, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(2, fontList.getAdapter().getItemCount());
        // a font not yet on the device is downloaded first (after a question), then a tap sets it on the card
        ManagerFactory.instance(q()).createAppPropManager().removeFont();
        // The download service is registered before the row is tapped, because accepting the
        // question starts the download.
        downloaderService();
        row(fontList, 0).findViewById(R.id.ll_action).performClick();
        assertEquals("字体文件大小0.25Mb，确定要下载吗？", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        OldSearchAndCollectionTest.confirmOk();
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap on the same row, once the download is complete, applies the font.
        row(fontList, 0).findViewById(R.id.ll_action).performClick();
        idle(50);
        assertEquals("DejaVu 等宽斜体", ManagerFactory.instance(q()).createAppPropManager().getFont().getName());
        assertNotNull(((TextView) card.findViewById(R.id.tv_from)).getTypeface());
        // The row's tick shows the choice in the list as well as on the card.
        assertEquals(View.VISIBLE, row(fontList, 0).findViewById(R.id.iv_selected).getVisibility());

        // save and share: the picture lands in DCIM and, in create mode, the card is posted to the community
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(card, "保存并分享");
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_save_success).getVisibility());
        AtomicReference<List<ArticleModel>> mine = new AtomicReference<>();
        // Calls myCreate again on each round and idles 300 between calls until the list holds this
        // title; a failed call stores null, so the wait simply goes on.
        waitFor(() -> {
            ManagerFactory.instance(q()).createCommnuityManager().myCreate(1, 20, (AsyncManagerResult r) -> mine.set(r.isSuccess() ? r.getResult(List.class) : null));
            idle(300);
            return mine.get() != null && mine.get().stream().anyMatch(p -> p.getTitle().equals(title));
        });
        File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        // listFiles returns null when the folder cannot be listed, hence the null check before
        // length.
        assertTrue(dcim.listFiles() != null && dcim.listFiles().length > 0);

        // the 保存 tab goes back to the text with the card's inputs
        card.findViewById(R.id.ll_creation).performClick();
        CreationContentActivity again = next(card, CreationContentActivity.class);
        assertEquals("白日依山尽,黄河入海流.欲穷千里目", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
        assertEquals(title, ((EditText) again.findViewById(R.id.et_title)).getText().toString());
    }

    @Test
    public void editModeOnlySavesDeniedStorageAndStylesWithoutPicture() {
        // Edit mode: the card is saved but never posted.
        login();
        String title = "不发" + System.nanoTime() % 100000;
        CreationActivity card = write(false, title, "李白", "床前明月光,疑是地上霜");
        // storage refused: nothing saved; granted: saved, but not posted in edit mode
        click(card, "保存并分享");
        // The permission answer is given by hand with request code 100 and both permissions
        // denied; this must give the toast and leave the success panel hidden.
        card.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请开启权限后才可以保存图片。", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, card.findViewById(R.id.rl_save_success).getVisibility());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(card, "保存并分享");
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_save_success).getVisibility());
        AtomicReference<List<ArticleModel>> mine = new AtomicReference<>();
        // Idles first so that a post started by the save would already be on the server when
        // myCreate is asked.
        idle(500);
        // getResult is stored without an isSuccess check; the wait below ends only once a non-null
        // list has arrived.
        ManagerFactory.instance(q()).createCommnuityManager().myCreate(1, 20, (AsyncManagerResult r) -> mine.set(r.getResult(List.class)));
        waitFor(() -> mine.get() != null);
        assertFalse(mine.get().stream().anyMatch(p -> p.getTitle().equals(title)));
        // a new background after saving: the next save draws the card again
        card.findViewById(R.id.ll_select_picture).performClick();
        // Picking the first picture of the default category hides rl_save_success again.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_main), 0).findViewById(R.id.iv_picture).performClick();
        assertEquals(View.GONE, card.findViewById(R.id.rl_save_success).getVisibility());

        // style 6 has no picture: no background then
        card.findViewById(R.id.ll_select_style).performClick();
        // Row 5 is the sixth style.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_main), 5).findViewById(R.id.rl_style).performClick();
        card.findViewById(R.id.ll_select_picture).performClick();
        assertEquals("抱歉，您选择的样式不可以设置背景。", ShadowToast.getTextOfLatestToast());

        // SelectEditOrCreateDialog: 编辑 opens the card, 创作 a blank text in create mode
        SelectEditOrCreateDialog dialog = new SelectEditOrCreateDialog(card);
        // setCard gives the first dialog the card that 编辑 reopens; the second dialog gets none,
        // since 创作 opens an empty form.
        dialog.setCard(card.getCard());
        dialog.show();
        dialog.findViewById(R.id.ll_edit).performClick();
        // The reopened CreationActivity carries the same card, with its content as the two lines.
        assertEquals(List.of("床前明月光", "疑是地上霜"), next(card, CreationActivity.class).getCard().getParagraphs());
        assertFalse(dialog.isShowing());
        dialog = new SelectEditOrCreateDialog(card);
        dialog.show();
        dialog.findViewById(R.id.ll_create).performClick();
        // The intent is only inspected here: its target class and the createion extra set to true.
        Intent create = shadowOf(card).getNextStartedActivity();
        assertEquals(CreationContentActivity.class.getName(), create.getComponent().getClassName());
        assertTrue(create.getBooleanExtra("createion", false));
    }

    @Test
    public void unwritablePictureGivesNoPathAndNoScan() {
        Application app = RuntimeEnvironment.getApplication();
        // An 8 by 8 bitmap is enough, because only whether a file gets written is checked.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        // DCIM must be absent here; in the other tests write() is what creates it.
        assertFalse(dcim.exists()); // no DCIM folder: the picture cannot be written
        assertNull(CardHelper.saveBitmap(app, bitmap, "lost.jpge"));
        // No media-scan broadcast goes out for the save that failed.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        dcim.mkdirs();
        // Once DCIM exists, the returned path names a non-empty file; the .jpge name is passed as
        // written.
        assertTrue(new File(CardHelper.saveBitmap(app, bitmap, "kept.jpge")).length() > 0);
    }
}
