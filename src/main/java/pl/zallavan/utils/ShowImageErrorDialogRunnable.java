/*
 * Shows the no-memory dialog for the listener's activity, handing it a FinishActivityRunnable that
 * finishes that activity when run.
 */
package pl.zallavan.utils;

import pl.ixdavia.common.DialogUtils;

final class ShowImageErrorDialogRunnable implements Runnable {
	
	final ImageLoadListener outer;

	ShowImageErrorDialogRunnable(ImageLoadListener outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		DialogUtils.createNoMemoryDialog(outer.activity, new FinishActivityRunnable(this)).show();
	}
}
