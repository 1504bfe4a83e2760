/*
 * On click, ends the capture activity with result code 13 after restoring the orientation sent in
 * the launching Intent's ORIENTATION extra.
 */
package pl.ixdavia.common.camera;

import android.content.Intent;
import android.view.View;

final class CaptureCancelClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	CaptureCancelClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(13);
		new Intent();
		// A missing extra falls back to 0.
		activity.setRequestedOrientation(activity.getIntent().getIntExtra("ORIENTATION", 0));
		activity.finish();
	}
}
