// Stand-in for the otaliastudios CameraView library (1.x) on a device without a camera: a dark preview
// area; capturePicture() delivers a placeholder JPEG of the view's size to the listeners.
package com.otaliastudios.cameraview;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends View {
    private final List<CameraListener> listeners = new ArrayList<>();
    private boolean facingFront;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Empty in this stub; the library opens and closes the camera along with the owner's
     * lifecycle.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Ignored in this stub; the library sets the camera's flash mode.
     */
    public void setFlash(Flash flash) {
    }

    public void toggleFacing() {
        facingFront = !facingFront;
    }

    public void capturePicture() {
        int w = getWidth() > 0 ? getWidth() : 640, h = getHeight() > 0 ? getHeight() : 480;
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        frame.eraseColor(facingFront ? Color.DKGRAY : Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        frame.recycle();
        final byte[] jpeg = out.toByteArray();
        post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<>(listeners)) {
                    listener.onPictureTaken(jpeg);
                }
            }
        });
    }
}
