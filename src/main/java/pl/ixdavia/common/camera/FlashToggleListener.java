/*
 * Switches the torch through the camera given at construction when the compound button changes:
 * unchecked sets torch mode, checked sets flash off using parameters read from CameraManager's
 * camera. A failure while applying parameters hides the flash button and shows the camera bug
 * dialog.
 */
package pl.ixdavia.common.camera;

import android.hardware.Camera;
import android.view.View;
import android.widget.CompoundButton;

import pl.ixdavia.common.DialogUtils;
import pl.ixdavia.common.camera.capture.CameraManager;

final class FlashToggleListener implements CompoundButton.OnCheckedChangeListener {
	final CaptureActivity activity;
	final Camera camera;

	FlashToggleListener(CaptureActivity activity, Camera camera) {
		this.activity = activity;
		this.camera = camera;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		Camera.Parameters params;
		if (CameraManager.getInstance() == null) {
			// Creates the CameraManager singleton from the application if it does not exist yet.
			CameraManager.init(activity.getApplication());
		}
		if (!flag) {
			// turn on flash
			try {
				params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(params);
				getClass().getSimpleName();
			} catch (Exception event) {
				// Hiding the button and requesting layout keep the user from retrying a flash the
				// camera rejected.
				activity.flashButton.setVisibility(View.GONE);
				activity.flashButton.requestLayout();
				DialogUtils.showCameraBugDialog(activity);
			}
		} else {
			// turn off flash
			if (CameraManager.getInstance() != null && CameraManager.getInstance().getCamera() != null
					&& CameraManager.getInstance().getCamera().getParameters() != null) {
				// Reached only when the manager, its camera and its parameters are all non-null;
				// otherwise the button is just hidden.
				params = CameraManager.getInstance().getCamera().getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				try {
					camera.setParameters(params);
					getClass().getSimpleName();
				} catch (Exception event) {
					activity.flashButton.setVisibility(View.GONE);
					activity.flashButton.requestLayout();
					DialogUtils.showCameraBugDialog(activity);
				}
			} else {
				activity.flashButton.setVisibility(View.GONE);
			}
		}
	}
}
