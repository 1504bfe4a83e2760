/*
 * Shows a short toast with the addedToClipboard text; Toast needs a Looper thread, so run it on
 * the UI thread.
 */
package pl.zallavan.utils;

import android.app.Activity;
import android.widget.Toast;

import tr.ucuzu.R;

final class ShowAddedToClipboardNotice implements Runnable {
	
	final Activity activity;

	ShowAddedToClipboardNotice(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(this.activity, this.activity.getString(R.string.addedToClipboard), Toast.LENGTH_SHORT).show();
	}
}
