/*
 * Runs on the UI thread, posted by ScheduleRefreshRunnable, and sets the gallery's clipboard
 * button to show whether the current product is in the clipboard.
 */
package pl.zallavan.gallery;

import pl.zallavan.utils.ProductUtils;

final class ApplyRefreshRunnable implements Runnable {

	final ScheduleRefreshRunnable refreshRunnable;
	ApplyRefreshRunnable( ScheduleRefreshRunnable refreshRunnable ) {
		this.refreshRunnable = refreshRunnable;
	}

	
	@Override
	public final void run() {
		refreshRunnable.gallery.updateShareState( ProductUtils.isInClipboard( refreshRunnable.gallery.product.getId(), refreshRunnable.gallery, refreshRunnable.gallery.mHandler ) );
	}
}
