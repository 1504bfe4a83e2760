/*
 * Deferred capture: CameraManager.takePicture stores it on the focus callbacks while focusing, and
 * running it takes the picture with the saved callbacks.
 */
package pl.ixdavia.common.camera.capture;

import android.hardware.Camera;

final class ShutterTask implements Runnable {
    final CameraManager manager;
    final Camera.ShutterCallback shutterCallback;
    final Camera.PictureCallback pictureCallback;

    ShutterTask(final CameraManager manager, final Camera.ShutterCallback c, final Camera.PictureCallback p) {
        this.manager = manager;
        this.shutterCallback = c;
        this.pictureCallback = p;
    }

    @Override
    public final void run() {
        this.manager.doTakePicture(this.shutterCallback, this.pictureCallback);
    }
}
