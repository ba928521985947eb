/*
 * Declares a Bitmap upload whose outcome is reported through an AsyncManagerListener callback.
 */
package com.veldalin.yuwen.manager.app.interfaces;

import android.graphics.Bitmap;

import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;

public interface IUploadManager {
    void uploadBitmap(Bitmap bitmap,AsyncManagerListener listener);
}
