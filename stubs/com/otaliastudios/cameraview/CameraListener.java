// Stand-in for the otaliastudios CameraView library (1.x): camera events.
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onPictureTaken(byte[] jpeg) {
    }
}
