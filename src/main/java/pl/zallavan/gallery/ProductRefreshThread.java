/*
 * Thread started on each share click; it runs the product share flow for the gallery's product off
 * the UI thread.
 */
package pl.zallavan.gallery;

import pl.zallavan.utils.ProductUtils;

final class ProductRefreshThread extends Thread {
	
	
	final ProductGallery gallery;
	ProductRefreshThread( ProductGallery gallery ) {
		super();
		this.gallery = gallery;
	}


	@Override
	public final void run() {
		ProductUtils.shareProduct( gallery, gallery.product );
	}
}
