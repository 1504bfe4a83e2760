package pl.zallavan.utils;

import android.app.Activity;

import pl.ixdavia.common.callbacks.ActivityCallbacks;

final class ErrorMessageCallback implements ActivityCallbacks {
	
	final Activity activity;

	ErrorMessageCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCodeScanned(String initialContent) {
		// The code given to onCodeScanned is opened as a product.
		ProductUtils.openProductByCode(activity, initialContent);
	}
}
