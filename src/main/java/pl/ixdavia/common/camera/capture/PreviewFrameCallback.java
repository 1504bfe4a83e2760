/*
 * Forwards one preview frame to a Handler as a message with the camera resolution in arg1 and arg2
 * and the raw bytes as its object. CameraManager arms it through setHandler and disarms it with a
 * null handler.
 */
package pl.ixdavia.common.camera.capture;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

final class PreviewFrameCallback implements Camera.PreviewCallback {

    private static final String TAG = PreviewFrameCallback.class.getSimpleName();

    private Handler handler;
    private int messageId;
    private final boolean useOneShotPreviewCallback;
    private final CameraConfiguration configManager;

    PreviewFrameCallback(final CameraConfiguration configManager, final boolean useOneShotPreviewCallback) {
        this.configManager = configManager;
        this.useOneShotPreviewCallback = useOneShotPreviewCallback;
    }

    final void setHandler(final Handler handler, final int message) {
        this.handler = handler;
        this.messageId = message;
    }

    @Override
    public final void onPreviewFrame(final byte[] data, final Camera camera) {
        final Point p = this.configManager.getCameraResolution();
        // In repeating mode the callback detaches itself, so only this frame is delivered.
        if (!this.useOneShotPreviewCallback) {
            camera.setPreviewCallback(null);
        }
        // The handler is dropped after sending, so later frames are ignored until
        // requestPreviewFrame arms it again.
        if (this.handler != null) {
            this.handler.obtainMessage(this.messageId, p.x, p.y, data).sendToTarget();
            this.handler = null;
        }
    }
}
