/*
 * Starts the system pick, camera and crop activities and keeps the pending listener and output
 * location in static fields until onActivityResult matches the request code. A new pick or take
 * replaces the earlier pick listener and a new crop the earlier crop listener, so only one request
 * of each kind can be pending. If no activity can handle an intent, start reports the cancelled
 * result at once.
 */
package m.query.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import m.query.main.MQManager;

/**
 * Gallery pick, camera capture and crop through plain intents. Results arrive through
 * MQActivity.onActivityResult; a cancelled request reports null.
 */
public class MQPickImageManager {

    /**
     * onActivityResult uses these codes to tell its results from others, so they must differ from
     * the request codes used elsewhere in the app.
     */
    static final int REQUEST_PICK = 0x4d01;
    static final int REQUEST_TAKE = 0x4d02;
    static final int REQUEST_CROP = 0x4d03;

    static MQManager.MQOnPickImageListener pickListener;
    static MQOnCropPhotoListener cropListener;
    static Uri takeUri;
    static File cropFile;

    public interface MQOnCropPhotoListener {
        void onResult(Bitmap bitmap);
    }

    public static void pickPhoto(Activity activity, MQManager.MQOnPickImageListener listener) {
        pickListener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, REQUEST_PICK);
    }

    public static void takePhoto(Activity activity, MQManager.MQOnPickImageListener listener) {
        pickListener = listener;
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "take_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared by the app; otherwise getUriForFile
        // throws before the camera is started.
        takeUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takeUri);
        // The grant flags let the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, REQUEST_TAKE);
    }

    public static void cropPhoto(Activity activity, Uri uri, MQOnCropPhotoListener listener) {
        cropListener = listener;
        cropFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, REQUEST_CROP);
    }

    static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            // The cancelled outcome is delivered synchronously, so the listener receives null
            // before this method returns.
            onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Returns true when the result belonged to a pick, take or crop request.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean ok = resultCode == Activity.RESULT_OK;
        if (requestCode == REQUEST_PICK || requestCode == REQUEST_TAKE) {
            MQManager.MQOnPickImageListener listener = pickListener;
            // The listener is cleared before it runs, so a duplicate result is ignored and the
            // callback can start a new request without having it wiped.
            pickListener = null;
            // A take reports the takeUri it asked the camera to write to, and a pick reports the
            // chosen item's URI from data. Any result other than RESULT_OK gives null.
            Uri uri = !ok ? null : requestCode == REQUEST_TAKE ? takeUri : data != null ? data.getData() : null;
            if (listener != null) {
                listener.onResult(uri);
            }
            return true;
        }
        if (requestCode == REQUEST_CROP) {
            MQOnCropPhotoListener listener = cropListener;
            cropListener = null;
            Bitmap bitmap = null;
            if (ok) {
                // The cropped file is preferred, a bitmap in the "data" extra is the fallback, and
                // null is reported if neither exists.
                bitmap = cropFile != null && cropFile.exists() ? BitmapFactory.decodeFile(cropFile.getAbsolutePath()) : null;
                if (bitmap == null && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
            }
            if (listener != null) {
                listener.onResult(bitmap);
            }
            return true;
        }
        return false;
    }
}
