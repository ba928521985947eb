/*
 * Provides a handwriting pad whose finished drawing is sent off for text recognition. onInit puts
 * the PaletteView in draw mode with a pen size of 15. When drawing finishes, it lays the bitmap
 * over a solid background, saves a copy to external storage, and posts the image as Base64 to the
 * OCR endpoint. It then shows the recognised word, or a fallback message, in a toast.
 * bgColorBitmap is a static helper that can be used on its own.
 */
package com.veldalin.yuwen.main.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.veldalin.yuwen.R;
import com.veldalin.yuwen.core.config.APIConfig;
import com.veldalin.yuwen.model.response.ResponseApiModel;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.main.view.PaletteView;

import java.util.HashMap;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class WritePoemActivity extends BaseMainActivity {
    @Override
    protected int onLayout() {
        return R.layout.activity_write_poem;
    }

    @Override
    protected void onInit() {
        showNavBar("手写板", true);
        pv_main.toView(PaletteView.class).setMode(PaletteView.Mode.DRAW);
        pv_main.toView(PaletteView.class).setPenRawSize(15);

        pv_main.toView(PaletteView.class).setOnFinishListener(new PaletteView.OnFinishListener() {
            @Override
            public void onFinish(Bitmap target) {
                // Paints the colour #fff behind the strokes, so that transparent areas of the
                // drawing become a solid background before the image is encoded.
                target = bgColorBitmap(target, $.util().color().parse("#fff"));

                // This saved file is not what gets uploaded; the post encodes the bitmap from
                // memory.
                $.util().image().save(target, $.externalStorageDirectory(), "111.jpg");

                HashMap<String, String> params = new HashMap<>();
                // The bitmap is turned into bytes and then into a Base64 string, which is sent as
                // the "image" form field.
                params.put("image", $.util().base64().encodeStr($.util().bytes().parse(target)));
                // The endpoint path is appended to the current API host.
                $.post(APIConfig.getAPICurrentHost() + "api/ocr/shibie", params, new MQHttpRequestManager.MQHttpRequestListener() {
                    @Override
                    public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                        // shows the recognised text, read as PoemReciteBDActivity reads the same answer
                        try {
                            $.toast($.util().json().parse(ResponseApiModel.create($, result.getResult()).getData()).getString("word"));
                        } catch (Exception e) {
                            // Any exception while reading the response, such as missing data or no
                            // "word" key, only shows this fixed toast.
                            $.toast("onSuccess");
                        }
                    }

                    @Override
                    public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                        $.toast("onFailure");
                    }
                });
            }
        });
    }

    /**
     * 用指定颜色填充图片背景
     *
     * @param source
     *         原始图片
     * @param color
     *         背景颜色
     * @return 处理后的图片
     */
    public static Bitmap bgColorBitmap(Bitmap source, int color) {
        // A null source gives null back rather than an empty bitmap.
        if (source == null) {
            return null;
        }
        // A new bitmap of the same size and config is drawn into, so the source bitmap is left
        // unchanged.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, source.getWidth(), source.getHeight(), paint);
        // The source is drawn after the filled rectangle, so the colour shows only where the
        // source is transparent. For example, a fully transparent pixel becomes the fill colour,
        // and an opaque stroke pixel keeps its own colour.
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(WritePoemActivity.class);
    }

    @MQBindElement(R.id.pv_main)
    ProElement pv_main;
}
