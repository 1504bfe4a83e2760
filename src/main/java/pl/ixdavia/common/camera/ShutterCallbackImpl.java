/*
 * When the shutter fires, switches the activity's view flipper to its child at index 1.
 */
package pl.ixdavia.common.camera;

import android.hardware.Camera;

final class ShutterCallbackImpl implements Camera.ShutterCallback {

    final PhotoCapture outer;

    ShutterCallbackImpl(PhotoCapture outer) {
        this.outer = outer;
    }

    @Override
    public final void onShutter() {
        outer.activity.getViewFlipper().setDisplayedChild(1);
    }
}
