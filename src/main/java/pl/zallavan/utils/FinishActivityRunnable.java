/*
 * Finishes the activity held by the ImageLoadListener behind the given
 * ShowImageErrorDialogRunnable.
 */
package pl.zallavan.utils;

final class FinishActivityRunnable implements Runnable {
	
	final ShowImageErrorDialogRunnable outer;

	FinishActivityRunnable(ShowImageErrorDialogRunnable outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		outer.outer.activity.finish();
	}
}
