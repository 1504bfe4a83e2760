/*
 * Continuous-focus move callback that clears the manager's focusing flag on each start or stop
 * event, then defers to the AutoFocusMoveHandler base.
 */
package pl.ixdavia.common.camera.capture;

import android.hardware.Camera;

final class FocusMoveListener extends AutoFocusMoveHandler {
    final CameraManager manager;

    FocusMoveListener(final CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAutoFocusMoving(final boolean start, final Camera camera) {
        this.manager.focusing = false;
        super.onAutoFocusMoving(start, camera);
    }

}
