/*
 * Focus-complete callback that clears the manager's shared focusing flag, then passes the result
 * on to the AutoFocusHandler base.
 */
package pl.ixdavia.common.camera.capture;

import android.hardware.Camera;

final class AutoFocusListener extends AutoFocusHandler {
	final CameraManager manager;

	AutoFocusListener(final CameraManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onAutoFocus(final boolean success, final Camera camera) {
		this.manager.focusing = false;
		super.onAutoFocus(success, camera);
	}
}
