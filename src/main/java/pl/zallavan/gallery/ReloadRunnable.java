/*
 * Runs on the gallery's single-thread executor and toggles the product in the clipboard, passing a
 * callback that refreshes the button when done.
 */
package pl.zallavan.gallery;

import pl.zallavan.utils.ProductUtils;

final class ReloadRunnable implements Runnable {
	
	
	final ProductGallery gallery;
	ReloadRunnable( ProductGallery gallery ) {
		this.gallery = gallery;
	}

	
	@Override
	public final void run() {
		ProductUtils.toggleClipboard( gallery.product, gallery, gallery.mHandler, new ReloadCallbackRunnable( this ) );
	}
}
