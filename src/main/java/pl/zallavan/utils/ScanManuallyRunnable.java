/*
 * Records a manual-scan click with AnalyticsTracker, then opens the manual search dialog with the
 * stored callback, title and message.
 */
package pl.zallavan.utils;

import android.app.Activity;

import pl.ixdavia.common.DialogUtils;
import pl.ixdavia.common.callbacks.ActivityCallbacks;

final class ScanManuallyRunnable implements Runnable {
	
	final Activity activity;
	final ActivityCallbacks callback;
	final String title;
	final String message;

	ScanManuallyRunnable(Activity activity, ActivityCallbacks callback, String title, String message) {
		this.activity = activity;
		this.callback = callback;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run() {
		AnalyticsTracker.getInstance();
		// The label is sent as the event action under the category "Clicks".
		AnalyticsTracker.trackClick(activity, "Android Barcode scan manually");
		DialogUtils.showManualSearchDialog(activity, callback, title, message);
	}
}
