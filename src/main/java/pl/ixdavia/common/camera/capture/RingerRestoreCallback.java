/*
 * Wraps a JPEG callback: it restores the ringer mode that doTakePicture saved, then passes the
 * image bytes to the wrapped callback.
 */
package pl.ixdavia.common.camera.capture;

import android.hardware.Camera;
import android.media.AudioManager;

final class RingerRestoreCallback implements Camera.PictureCallback {
    final CameraManager manager;
    final AudioManager audioManager;
    final int ringerMode;
    final Camera.PictureCallback delegate;

    RingerRestoreCallback(final CameraManager manager, final AudioManager audioManager, final int ringerMode, final Camera.PictureCallback p) {
        this.manager = manager;
        this.audioManager = audioManager;
        this.ringerMode = ringerMode;
        this.delegate = p;
    }

    @Override
    public final void onPictureTaken(final byte[] data, final Camera camera) {
        // A null AudioManager means the mode was never changed, so there is nothing to restore.
        if (this.audioManager != null) {
            this.audioManager.setRingerMode(this.ringerMode);
        }
        this.delegate.onPictureTaken(data, camera);
    }
}
