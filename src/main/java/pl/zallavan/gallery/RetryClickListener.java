/*
 * Retry button on the error screen; each click starts another gallery load thread.
 */
package pl.zallavan.gallery;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final ProductGallery gallery;
	RetryClickListener( ProductGallery gallery ) {
		this.gallery = gallery;
	}
	
	
	@Override
	public final void onClick( View v ) {
		gallery.loadGallery();
	}
}
