/*
 * Switches the gallery's ViewAnimator to child 1, the loading screen.
 */
package pl.zallavan.gallery;

final class ShowLoadingRunnable implements Runnable {
	
	final ProductGallery gallery;
	ShowLoadingRunnable( ProductGallery gallery ) {
		this.gallery = gallery;
	}

	
	@Override
	public final void run() {
		gallery.contentSwitcher.setDisplayedChild( 1 );
	}
}
