/*
 * When run, shows the camera error string as a long toast on the capture activity's base context.
 */
package pl.ixdavia.common.camera;

import android.widget.Toast;

import tr.ucuzu.R;

final class CameraErrorRunnable implements Runnable {
	final CaptureActivity activity;

	CameraErrorRunnable(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity.getBaseContext(), R.string.cameraError, Toast.LENGTH_LONG).show();
	}
}
