/*
 * Shows an image loaded from a file path passed in the intent and offers back, share and
 * save-to-album actions. open puts the path under the path extra, onInit decodes it once into a
 * bitmap, and both the share and save handlers reuse that bitmap. isSave makes the save row switch
 * to its saved look on the first tap only.
 */
package com.veldalin.yuwen.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.gyf.barlibrary.ImmersionBar;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class ShareImageActivity extends BaseMainActivity {


    @MQBindElement(R.id.iv_image)
    ProElement ivImage;
    @MQBindElement(R.id.iv_save)
    ProElement ivSave;
    @MQBindElement(R.id.tv_save)
    ProElement tvSave;
    @MQBindElement(R.id.ll_action_back)
    ProElement llActionBack;
    @MQBindElement(R.id.ll_action_share)
    ProElement llActionshare;
    @MQBindElement(R.id.ll_action_save)
    ProElement llActionSave;

    /**
     * Once true, further save taps only repeat the toast without writing another file.
     */
    boolean isSave = false;

    @Override
    protected int onLayout() {
        return R.layout.activity_share_image;
    }

    @Override
    protected void onInit() {
        // Makes the system bars transparent with light status-bar text.
        mImmersionBar = ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(false)
                .keyboardEnable(true);
        mImmersionBar.init();

        String path = getIntent().getStringExtra("path");
        final Bitmap bitmap = $.util().image().parse(path);
        ivImage.image(bitmap);
        llActionshare.click(element -> ManagerFactory.instance($).createShareManager().shareImage(bitmap, new AsyncManagerListener() {
            @Override
            public void onResult(AsyncManagerResult asyncManagerResult) {

            }
        }));

        llActionBack.click(element -> finish());

        llActionSave.click(element -> {
            if (isSave) {

                toastSavedToAlbum();
            } else {
                isSave = true;
                ivSave.image(R.mipmap.icon_shareimg_saved);
                tvSave.text("已保存");
                tvSave.textColorResId(R.color.colorShareImgTextSelected);

                // Names the file from the current time in milliseconds plus .jpg, so saves made at
                // different times get distinct names.
                String filename = $.util().date().timeInMillis() + ".jpg";
                $.saveBitmapToAlbum(bitmap, filename);

                toastSavedToAlbum();
            }
        });
    }

    void toastSavedToAlbum() {
        $.toast("图片已保存到相册，请刷新相册查看！");
    }

    /**
     * Launches the screen with the image's path stored as the path extra that onInit reads.
     */
    public static void open(MQManager $, String path) {
        Intent intent = new Intent($.getContext(), ShareImageActivity.class);
        intent.putExtra("path", path);
        $.startActivity(intent);
    }
}
