package pl.zallavan.utils;

import android.app.Activity;

import pl.ixdavia.common.callbacks.ActivityCallbacks;

final class ErrorMessageCallback implements ActivityCallbacks {
	
	final Activity activity;

	ErrorMessageCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusMessage(String initialContent) {
		// The code given to onStatusMessage is opened as a product.
		ProductUtils.openProductByCode(activity, initialContent);
	}
}
