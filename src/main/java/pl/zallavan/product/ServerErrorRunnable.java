/*
 * Shows a dialog on the product activity that reports an illegal server response, handing
 * DialogUtils the activity's errorRunnable together with the boolean options; as a Runnable it can
 * be posted to a handler.
 */
package pl.zallavan.product;

import pl.ixdavia.common.DialogUtils;

import tr.ucuzu.R;

final class ServerErrorRunnable implements Runnable {

	/** Refers to the enclosing activity. */
	final ProductView activity;

	ServerErrorRunnable(final ProductView activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		DialogUtils.showDialog(this.activity,
				R.string.serverIllegalResponseTitle,
				R.string.serverIllegalResponse,
				false, this.activity.errorRunnable, true);
	}
}
