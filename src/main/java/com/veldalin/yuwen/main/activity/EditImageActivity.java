/*
 * Wraps the image editor from the imported editing library with this app's view binding, a
 * transparent immersive bar and its own finish and save callbacks. onCreate runs the parent setup
 * first, then creates the MQManager, binds the annotated fields and sets up the bar. Last it calls
 * init, which hides the banner and installs the two listeners. Finishing opens the camera share
 * screen, and saving broadcasts the saved path as an event. start guards against an empty image
 * path before launching the editor for a result.
 */
package com.veldalin.yuwen.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class EditImageActivity extends com.xinlan.imageeditlibrary.editimage.EditImageActivity {
    /**
     * Created in onCreate. The listeners set in init use it, so they depend on onCreate having run
     * first.
     */
    MQManager $;

    @MQBindElement(R.id.banner)
    ProElement banner;
    @MQBindElement(R.id.rl_action_show_mark)
    ProElement rlActionShowMark;
    @MQBindElement(R.id.bottom_gallery)
    ProElement bottomGallery;
    @MQBindElement(R.id.rl_edit_main_box)
    ProElement rlEditMainBox;

    ImmersionBar mImmersionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, so the views it looks up by id must already be
        // present by then.
        this.$ = new MQManager(this);
        this.$.binder(this);
        mImmersionBar = ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(false)
                .keyboardEnable(true);
        mImmersionBar.init();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate stopped before the bar was created.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    void init() {
        banner.visible(View.GONE);
        // Both listeners are inherited fields of the library activity. They are assigned here, so
        // they apply only after init runs.
        this.onFinishListener = new OnFinishListener() {
            @Override
            public void onFinish() {
                CameraShareActivity.open($);
            }
        };
        this.onSaveListener = new OnSaveListener() {
            @Override
            public void onSave(String message, String path, boolean saved) {
                // Fires the event with the output path whatever the saved flag and message are.
                $.fireEvent("edit_image_save_done", path);
            }
        };
    }

    /**
     * start EditImageActivity
     */
    public static void start(Activity context, String imagePath,
                             String outputPath, int requestCode) {
        // With a null or empty path the user gets a short toast and no activity is started.
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(context, R.string.no_choose, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra("file_path", imagePath);
        intent.putExtra("extra_output", outputPath);
        context.startActivityForResult(intent, requestCode);
    }
}
