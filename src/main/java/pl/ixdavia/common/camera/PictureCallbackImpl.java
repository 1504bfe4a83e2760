/*
 * Camera picture callback that scales the captured image with PhotoCapture.scaleToJpeg and hands
 * the bytes to the owning capture's activity.
 */
package pl.ixdavia.common.camera;

import android.hardware.Camera;

final class PictureCallbackImpl implements Camera.PictureCallback {

    final PhotoCapture outer;

    PictureCallbackImpl(PhotoCapture outer) {
        this.outer = outer;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        this.outer.activity.handlePicture(PhotoCapture.scaleToJpeg(data));
    }
}
