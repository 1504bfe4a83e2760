/*
 * Completion callback given to the clipboard toggle; it moves the follow-up work onto the UI
 * thread through ReloadUiRunnable.
 */
package pl.zallavan.gallery;

final class ReloadCallbackRunnable implements Runnable {
	
	final ReloadRunnable reloadRunnable;
	ReloadCallbackRunnable( ReloadRunnable reloadRunnable ) {
		this.reloadRunnable = reloadRunnable;
	}

	
	@Override
	public final void run() {
		reloadRunnable.gallery.runOnUiThread( new ReloadUiRunnable( this ) );
	}
}
