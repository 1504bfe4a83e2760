/*
 * Login callback that forwards to the UI thread with runOnUiThread, which runs at once when it is
 * already on that thread.
 */
package pl.zallavan.gallery;

final class ScheduleRefreshRunnable implements Runnable {

	final ProductGallery gallery;
	ScheduleRefreshRunnable( ProductGallery gallery ) {
		this.gallery = gallery;
	}

	
	@Override
	public final void run() {
		gallery.runOnUiThread( new ApplyRefreshRunnable( this ) );
	}
}
