/*
 * Switches the gallery's ViewAnimator to child 0, the image pager content.
 */
package pl.zallavan.gallery;

final class HideLoadingRunnable implements Runnable {

	
	final ProductGallery gallery;
	HideLoadingRunnable( ProductGallery gallery ) {
		this.gallery = gallery;
	}

	
	@Override
	public final void run() {
		gallery.contentSwitcher.setDisplayedChild( 0 );
	}
}
