/*
 * Shows a short toast with the removedFromClipboard text; call run on the UI thread, because Toast
 * needs a Looper.
 */
package pl.zallavan.utils;

import android.app.Activity;
import android.widget.Toast;

import tr.ucuzu.R;

final class ShowRemovedFromClipboardToast implements Runnable {
	
	final Activity activity;

	ShowRemovedFromClipboardToast(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(this.activity, this.activity.getString(R.string.removedFromClipboard), Toast.LENGTH_SHORT).show();
	}
}
