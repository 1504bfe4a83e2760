/*
 * Runs on the UI thread after a clipboard toggle, rereads whether the product is in the clipboard
 * and updates the middle button.
 */
package pl.zallavan.gallery;

import pl.zallavan.utils.ProductUtils;

final class ReloadUiRunnable implements Runnable {
	
	final ReloadCallbackRunnable callback;
	ReloadUiRunnable( ReloadCallbackRunnable callback ) {
		this.callback = callback;
	}

	
	@Override
	public final void run() {
		// Skipped when the gallery has no product.
		if( callback.reloadRunnable.gallery.product != null ) {
			callback.reloadRunnable.gallery.updateShareState( ProductUtils.isInClipboard( callback.reloadRunnable.gallery.product.getId(), callback.reloadRunnable.gallery, callback.reloadRunnable.gallery.mHandler ) );
		}
	}
}
