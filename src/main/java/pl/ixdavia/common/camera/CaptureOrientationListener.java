/*
 * Forwards each known device orientation angle to the capture activity's view and control
 * rotation; ORIENTATION_UNKNOWN, reported when the device lies flat, is skipped.
 */
package pl.ixdavia.common.camera;

import android.content.Context;
import android.view.OrientationEventListener;

final class CaptureOrientationListener extends OrientationEventListener {
	final CaptureActivity activity;

	CaptureOrientationListener(CaptureActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation != ORIENTATION_UNKNOWN) {
			activity.view.setOrientation(orientation);
			activity.rotateControls(orientation);
		}
	}
}
