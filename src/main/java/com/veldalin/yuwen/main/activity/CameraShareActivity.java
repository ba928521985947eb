/*
 * Full-screen camera screen that produces a photo to edit and share. onInit sets up the status
 * bar, ties the CameraView to the activity lifecycle and registers handlers for back, flash,
 * gallery, lens switch and shutter. A shutter press and a picked gallery image both end in
 * editImage. editImage saves the bitmap to the cache folder, resets its EXIF rotation, listens for
 * the editor's save event and starts the editor. That event opens the share screen with the
 * editor's output file.
 */
package com.veldalin.yuwen.main.activity;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import com.gyf.barlibrary.ImmersionBar;
import com.veldalin.yuwen.R;
import com.veldalin.yuwen.main.ProElement;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;

import java.io.IOException;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.utils.ThreadUtils;

public class CameraShareActivity extends BaseMainActivity {

    @MQBindElement(R.id.view_camera)
    ProElement viewCamera;

    @MQBindElement(R.id.iv_shan)
    ProElement ivShan;

    @MQBindElement(R.id.iv_back)
    ProElement ivBack;

    @MQBindElement(R.id.rl_nav_box)
    ProElement rlNavBox;

    @MQBindElement(R.id.ll_action_xiangce)
    ProElement llActionXiangce;

    @MQBindElement(R.id.ll_action_fanzhuan)
    ProElement llActionFanzhuan;

    @MQBindElement(R.id.iv_takephoto)
    ProElement ivTakePhoto;

    /**
     * Tracks whether the torch is lit, so the flash button knows which mode and icon to switch to
     * next; it starts false, so the first tap turns the torch on.
     */
    boolean mIsFlashOn = false;

    @Override
    protected int onLayout() {
        return R.layout.activity_camera_share;
    }

    @Override
    protected void onInit() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false).init();
        // Moves the nav box down by the status bar height so its buttons sit below the status bar
        // rather than under it.
        rlNavBox.marginTop($.statusHeight());
        // Letting the CameraView follow this activity's lifecycle means the camera is opened and
        // released with the screen, with no explicit start or stop calls here.
        viewCamera.toView(CameraView.class).setLifecycleOwner(this);
        ivBack.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                finish();
            }
        });
        ivShan.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // TORCH keeps the light on continuously; the flag flips after the mode change, so
                // it describes the state just set.
                if (mIsFlashOn) {
                    viewCamera.toView(CameraView.class).setFlash(Flash.OFF);
                    ivShan.image(R.mipmap.nav_icon_shan);
                } else {
                    viewCamera.toView(CameraView.class).setFlash(Flash.TORCH);
                    ivShan.image(R.mipmap.nav_icon_shan_on);
                }
                mIsFlashOn = !mIsFlashOn;
            }
        });
        llActionXiangce.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                $.pickPhoto(new MQManager.MQOnPickImageListener() {
                    @Override
                    public void onResult(final Uri imagePath) {
                        // A null Uri means no image was picked, so no loading indicator is shown
                        // and nothing happens.
                        if (imagePath != null) {
                            openLoading();
                            // Reading and decoding the file runs off the main thread; onFinish
                            // receives what run returned and closes the loading indicator before
                            // checking it.
                            $.util().thread().run(new ThreadUtils.MQThreadListener() {

                                @Override
                                public Object run() {
                                    byte[] bytes = $.util().bytes().parse($.getContext(), imagePath);
                                    return $.util().image().decorateParse(bytes);
                                }

                                @Override
                                public void onFinish(Object result) {
                                    closeLoading();
                                    // Only a Bitmap result goes on to editing; a failed decode
                                    // just closes the indicator without a message.
                                    if (result != null && result instanceof Bitmap) {
                                        editImage((Bitmap) result);
                                    }

                                }
                            });
                        }
                    }
                });
            }
        });
        llActionFanzhuan.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                viewCamera.toView(CameraView.class).toggleFacing();
            }
        });
        ivTakePhoto.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                viewCamera.toView(CameraView.class).capturePicture();
            }
        });
        viewCamera.toView(CameraView.class).addCameraListener(new CameraListener() {

            @Override
            public void onPictureTaken(final byte[] jpeg) {
                // Decodes the captured JPEG bounded to 2000 by 2000 pixels, so large sensor images
                // are scaled down before saving and editing.
                CameraUtils.decodeBitmap(jpeg, 2000, 2000, new CameraUtils.BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        editImage(bitmap);
                    }
                });
            }
        });
    }

    void editImage(Bitmap bitmap) {
        $.finishActivity(0);

        // Input and output use fixed names in the cache's images folder, so every photo reuses the
        // same two paths.
        String imageFolder = $.dirCache() + "/images";
        String saveImageName = "edit_image.jpg";
        String outputImage = $.dirCache() + "/images" + "/edit_image_output.jpg"; //图片输出

        if ($.util().image().save(bitmap, imageFolder, saveImageName)) {
            String savePath = imageFolder + "/" + saveImageName;
            $.util().log().debug(CameraShareActivity.class, savePath + "==");
            setPictureDegreeZero(savePath);
            // The editor fires this once it has written the output; the share screen shows it.
            $.setEvent("edit_image_save_done", new MQEventManager.MQEventListener() {
                @Override
                public void onEvent(MQEventManager.MQEventOption option) {
                    ShareImageActivity.open($, outputImage);
                }
            });
            // The event listener above is set before the editor starts, so the save-done event
            // cannot arrive with no one listening.
            EditImageActivity.start(CameraShareActivity.this, savePath, outputImage, 9); //跳转编辑图片页面
        } else {
            // If the bitmap cannot be written, no event is registered and the editor is not
            // started.
            $.toast("图片保存失败");
        }
    }

    //把图片的角度清除
    private void setPictureDegreeZero(String path) {
        try {
            // Only the orientation tag is rewritten, so viewers show the pixels as stored; an
            // IOException is printed and editing still goes ahead with the old tag.
            ExifInterface exifInterface = new ExifInterface(path);
            // 修正图片的旋转角度，设置其不旋转
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void open(MQManager query) {
        query.startActivity(CameraShareActivity.class);
    }
}
