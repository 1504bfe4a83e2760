/*
 * Resets the camera's preview and focus callbacks, records changed parameters and starts a fresh
 * focus cycle. CameraManager runs it directly or hands it to the focus callbacks.
 */
package pl.ixdavia.common.camera.capture;

import android.hardware.Camera;

final class PreviewRestarter implements Runnable {
    final CameraManager manager;

    PreviewRestarter(final CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (this.manager.camera != null) {
            if (this.manager.useOneShotPreviewCallback) {
                this.manager.camera.setOneShotPreviewCallback(null);
            } else {
                this.manager.camera.setPreviewCallback(null);
            }
            this.manager.previewCallback.setHandler(null, 0);
            this.manager.autoFocusCallback.setHandler(null, 0);
            if (this.manager.continuousFocusSupported) {
                this.manager.autoFocusMoveCallback.setHandler(null, 0);
            }
            final Camera.Parameters newParams = this.manager.camera.getParameters();
            // The parameters are compared by their flattened string form, and newParameters is
            // left alone when they match.
            if (!this.manager.initialParameters.flatten().equals(newParams.flatten())) {
                this.manager.newParameters = newParams;
            }
            // focusing is raised first, so takePicture and restartPreviewWhenIdle hand their work
            // to the focus callbacks until a listener clears it.
            this.manager.focusing = true;
            this.manager.setContinuousFocus(this.manager.camera);
        }
    }
}
