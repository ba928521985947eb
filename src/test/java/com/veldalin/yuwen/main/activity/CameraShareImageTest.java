/*
 * Tests the camera share flow and the image share screen. On the camera screen, the shutter or a
 * gallery pick must start the editor for a result, passing a picture file of the expected size.
 * The editor's save writes the output file, finishes with RESULT_OK and starts the share screen,
 * which shows that picture. The second test opens the share screen on a prepared JPEG. It checks
 * that saving inserts an image into the media store, that a second save only adds a toast, and
 * that back finishes the screen.
 */
package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Camera share: CameraShareActivity (camera stand-in, gallery) → EditImageActivity (editor stand-in) → the saved image; ShareImageActivity. */
public class CameraShareImageTest extends AppTest {

    /** The editor the camera screen asked for, started; its picture decoded must have the given size. */
    static EditImageActivity editor(CameraShareActivity camera, int w, int h) {
        // The started-for-result intent is consumed here, so each call checks one request; a null
        // means the camera screen started nothing.
        ShadowActivity.IntentForResult asked = shadowOf(camera).getNextStartedActivityForResult();
        assertNotNull("editor not started", asked);
        // The camera screen must ask for the editor with request code 9.
        assertEquals(9, asked.requestCode);
        assertEquals(EditImageActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The picture is decoded from the file_path extra, and its width and height must equal w
        // and h.
        Bitmap picture = BitmapFactory.decodeFile(asked.intent.getStringExtra("file_path"));
        assertEquals(w, picture.getWidth());
        assertEquals(h, picture.getHeight());
        // The editor starts on the same intent, so it receives the file_path and extra_output
        // extras the camera screen set.
        return start(EditImageActivity.class, asked.intent);
    }

    @Test
    public void captureOrPickThenEditAndSave() throws Exception {
        CameraShareActivity camera = start(CameraShareActivity.class);
        ImageView flash = camera.findViewById(R.id.iv_shan);
        flash.performClick();
        // Each click toggles the flash icon. The state is checked through the resource id the
        // current drawable was created from.
        assertEquals(R.mipmap.nav_icon_shan_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.mipmap.nav_icon_shan, shadowOf(flash.getDrawable()).getCreatedFromResId());

        // the shutter: the stand-in's placeholder frame, of the preview's size, goes to the editor
        View preview = camera.findViewById(R.id.view_camera);
        camera.findViewById(R.id.iv_takephoto).performClick();
        idle(100);
        // If the preview has not been laid out, with a width or height of 0, the expected size
        // falls back to 640 by 480.
        int w = preview.getWidth() > 0 ? preview.getWidth() : 640, h = preview.getHeight() > 0 ? preview.getHeight() : 480;
        EditImageActivity edit = editor(camera, w, h);
        assertEquals(View.GONE, edit.findViewById(R.id.banner).getVisibility());
        String output = edit.getIntent().getStringExtra("extra_output");
        // Deleting the output first means that a non-empty file afterwards can only come from the
        // save below.
        new File(output).delete();
        // the editor's save (in its top bar, which the app hides)
        CreationCardMakerTest.withText(edit.findViewById(R.id.banner), "保存").performClick();
        idle(50);
        assertTrue(new File(output).length() > 0);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // the share screen with the edited picture, started last: on top of the camera screen the editor opens
        Intent shared = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), shared.getComponent().getClassName());
        assertEquals(output, shared.getStringExtra("path"));
        // The editor also started the camera screen, and that intent comes out after the share
        // screen's.
        assertEquals(CameraShareActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        ShareImageActivity share = start(ShareImageActivity.class, shared);
        // The shown drawable's intrinsic width equals w, the width of the picture the editor
        // received.
        assertEquals(w, ((ImageView) share.findViewById(R.id.iv_image)).getDrawable().getIntrinsicWidth());

        // Drains every pending started-for-result intent, so the checks below see only the album's
        // requests.
        while (shadowOf(camera).getNextStartedActivityForResult() != null) { }
        // the album: a picked picture goes the same way; a cancelled pick does nothing
        camera.findViewById(R.id.ll_action_xiangce).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A cancelled pick that carries no data must leave the camera screen starting nothing,
        // which is checked once the looper has run.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle(100);
        assertNull(shadowOf(camera).getNextStartedActivityForResult());

        // The album picture is a 300 by 200 red JPEG in the cache, and the editor must receive it
        // at exactly that size.
        File album = new File(camera.getCacheDir(), "album.jpg");
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(album)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        camera.findViewById(R.id.ll_action_xiangce).performClick();
        pick = shadowOf(camera).getNextStartedActivityForResult();
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        // Unlike get, peek leaves the intent in place for editor to consume. The wait gives the
        // camera screen time to handle the picked file before it starts the editor.
        waitFor(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
        editor(camera, 300, 200);
    }

    @Test
    public void shareImageShowsSharesAndSavesOnce() throws Exception {
        // A blank 120 by 80 JPEG written to the app's cache is the picture the share screen opens
        // on.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class).putExtra("path", file.getAbsolutePath());
        ShareImageActivity share = start(ShareImageActivity.class, intent);
        assertNotNull(((ImageView) share.findViewById(R.id.iv_image)).getDrawable());
        assertEquals(120, ((ImageView) share.findViewById(R.id.iv_image)).getDrawable().getIntrinsicWidth());

        share.findViewById(R.id.ll_action_save).performClick();
        assertEquals("已保存", ((TextView) share.findViewById(R.id.tv_save)).getText().toString());
        // The most recent insert recorded on the content resolver is the save, and its display
        // name must end in .jpg.
        List<ShadowContentResolver.InsertStatement> album = shadowOf(share.getContentResolver()).getInsertStatements();
        assertTrue(album.get(album.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".jpg"));
        assertEquals("图片已保存到相册，请刷新相册查看！", ShadowToast.getTextOfLatestToast());
        // A second save must add exactly one toast and keep the 已保存 label; the test checks only
        // the count and the label.
        int toasts = ShadowToast.shownToastCount();
        share.findViewById(R.id.ll_action_save).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("已保存", ((TextView) share.findViewById(R.id.tv_save)).getText().toString());

        // Share is only clicked and the looper run; nothing about the resulting share request is
        // checked.
        share.findViewById(R.id.ll_action_share).performClick();
        idle(50);
        share.findViewById(R.id.ll_action_back).performClick();
        assertTrue(share.isFinishing());
    }
}
