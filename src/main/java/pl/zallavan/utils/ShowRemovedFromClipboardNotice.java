/*
 * Shows a short toast with the removedFromClipboard text; Toast needs a Looper thread, so it must
 * run on the UI thread.
 */
package pl.zallavan.utils;

import android.app.Activity;
import android.widget.Toast;

import tr.ucuzu.R;

final class ShowRemovedFromClipboardNotice implements Runnable {
	
	final Activity activity;

	ShowRemovedFromClipboardNotice(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Same text as ShowRemovedFromClipboardToast.
		Toast.makeText(this.activity, this.activity.getString(R.string.removedFromClipboard), Toast.LENGTH_SHORT).show();
	}
}
