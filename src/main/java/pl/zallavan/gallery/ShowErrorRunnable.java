/*
 * Switches the gallery's ViewAnimator to child 2, the error view with the retry button.
 */
package pl.zallavan.gallery;

final class ShowErrorRunnable implements Runnable {
	
	final ProductGallery gallery;
	ShowErrorRunnable( ProductGallery gallery ) {
		this.gallery = gallery;
	}

	
	@Override
	public final void run() {
		gallery.contentSwitcher.setDisplayedChild( 2 );
	}
}
