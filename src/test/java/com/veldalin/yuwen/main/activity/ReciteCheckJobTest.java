package com.veldalin.yuwen.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.veldalin.clock.main.activity.ClockJobsTest;
import com.veldalin.yuwen.AppTest;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.model.response.LearnInfoModel;
import com.veldalin.yuwen.model.response.LearnItemModel;

import m.query.main.MQManager;

/** Job 24: recitation, read-aloud and dictation checks of one text, and the record on the server. */
public class ReciteCheckJobTest extends AppTest {

    /** RecitePoemActivity for post id in mode type, all paragraphs checked, "开始…" pressed. */
    public static PoemReciteBDActivity begin(int id, int type) {
        RecitePoemActivity recite = start(RecitePoemActivity.class, new Intent().putExtra("id", id).putExtra("type", type));
        waitFor(() -> recite.reciteItemAdapter != null);
        recite.findViewById(R.id.btn_recite).performClick();
        PoemReciteBDActivity check = next(recite, PoemReciteBDActivity.class);
        idle(100);
        return check;
    }

    static String body(PoemReciteBDActivity check) {
        return ((TextView) check.findViewById(R.id.tv_poem_body)).getText().toString();
    }

    static List<LearnItemModel> records() {
        AtomicReference<AsyncManagerResult> got = new AtomicReference<>();
        ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createLearnManager().get(1, 20, got::set);
        waitFor(() -> got.get() != null);
        assertTrue(got.get().isSuccess());
        return got.get().getResult(LearnInfoModel.class).getLearns();
    }

    @Test
    public void recitationIsCheckedAndRecorded() {
        login();
        PoemReciteBDActivity check = begin(101, 1);
        assertEquals("静夜思", ((TextView) check.findViewById(R.id.tv_poem_name)).getText().toString());
        assertTrue(body(check).startsWith("＿＿＿＿＿，"));

        MyRecognizer.feed("床前明月光，疑是地上霜");
        idle(100);
        assertTrue(body(check), body(check).startsWith("床前明月光，疑是地上霜。\n＿＿＿＿＿"));
        MyRecognizer.feed("举头望明月，低头思故乡");
        idle(100);

        // every word said: the check ends itself with no error and opens the result card
        assertEquals("完成", ShadowToast.getTextOfLatestToast());
        assertEquals("错误：0 处", ((TextView) check.findViewById(R.id.tv_result_error)).getText().toString());
        PoemResultActivity result = next(check, PoemResultActivity.class);
        List<String> shown = texts(result.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("《静夜思》 唐·李白") && shown.contains("背诵成功"));
        // logged in: the card carries the user's name, not the logged-out sentence
        TextView name = result.findViewById(R.id.tv_name);
        assertTrue(name.isShown() && result.findViewById(R.id.tv_desp).isShown());
        assertEquals(ManagerFactory.instance(new MQManager(RuntimeEnvironment.getApplication())).createUserAuthManager().getUserInfo().getNickName(), name.getText().toString());
        assertFalse(result.findViewById(R.id.tv_desp_nl).isShown());

        // read aloud 春晓: words said too far ahead are not taken; a word left out is marked wrong
        PoemReciteBDActivity read = begin(102, 2);
        MyRecognizer.feed("夜来风雨声");
        MyRecognizer.feed("春眠觉晓，处处闻啼鸟");
        MyRecognizer.feed("夜来风雨声，花落知多少");
        idle(100);
        assertEquals("错误：1 处", ((TextView) read.findViewById(R.id.tv_result_error)).getText().toString());
        next(read, PoemResultActivity.class);

        // both records reach the server
        waitFor(() -> records().size() == 2);
        List<LearnItemModel> mine = records();
        assertEquals(40, mine.get(0).getTotal() + mine.get(1).getTotal());
    }

    @Test
    public void finishingByHandDuringAClockChallengeDoesNotClockIn() {
        ClockJobsTest.loginAs("13800000002", "123456");
        PoemReciteBDActivity check = begin(102, 1);
        waitFor(() -> check.clock != null);
        check.findViewById(R.id.layout_stop).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        next(check, PoemResultActivity.class);
    }

    @Test
    public void dictationByHandwritingAndPhoto() {
        PoemReciteBDActivity check = begin(103, 3);
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_moxie).getVisibility());
        View pad = check.findViewById(R.id.pv_main);

        // a wrong candidate picked: told so, nothing filled in
        write(pad, 1);
        ViewGroup items = check.findViewById(R.id.ll_moxie_items);
        View wrong = candidate(items, c -> !c.equals("白"));
        wrong.performClick();
        assertEquals("字输错啦，再仔细想想？", ShadowToast.getTextOfLatestToast());
        assertTrue(body(check).startsWith("＿"));

        // the user writes until 白 is offered, and picks it
        View right = null;
        for (int points = 2; right == null && points < 80; points++) {
            write(pad, points);
            right = candidate(items, c -> c.equals("白"));
            if (right == null) check.findViewById(R.id.ll_moxie_cancel).performClick();
        }
        right.performClick();
        assertTrue(body(check), body(check).startsWith("白＿"));

        // a photo of the written lines: the camera and the cropper answer; the user retakes it until the
        // text recognised is this poem's first line, which then fills in
        for (int w = 40; !body(check).startsWith("白日依山尽，黄河入海流。") && w < 80; w++) photo(check, w);
        assertTrue(body(check), body(check).startsWith("白日依山尽，黄河入海流。\n＿"));
    }

    /** Presses the camera button; the camera takes a picture and the cropper gives back one w x 30 pixels. */
    static void photo(PoemReciteBDActivity check, int w) {
        check.findViewById(R.id.iv_camera).performClick();
        ShadowActivity shadow = shadowOf(check);
        ShadowActivity.IntentForResult take = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        shadow.receiveResult(take.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(w, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static View candidate(ViewGroup items, java.util.function.Predicate<String> which) {
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView val = items.getChildAt(i).findViewById(R.id.tv_val);
            if (which.test(val.getText().toString())) return items.getChildAt(i);
        }
        return null;
    }

    /** Draws a character of the given number of short strokes and waits for the candidates. */
    static void write(View pad, int points) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i < points; i++) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10 + i, 10 + i, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + points, MotionEvent.ACTION_UP, 10 + points, 10 + points, 0));
        View items = pad.getRootView().findViewById(R.id.ll_moxie_result);
        waitFor(() -> items.getVisibility() == View.VISIBLE);
    }
}
