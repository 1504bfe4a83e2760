/*
 * Handles an IOException from loading by posting ShowErrorRunnable on the gallery's Handler.
 */
package pl.zallavan.gallery;

final class IoErrorRunnable implements Runnable {
	
	final GalleryLoadTask loader;
	IoErrorRunnable( GalleryLoadTask loader ) {
		this.loader = loader;
	}

	
	@Override
	public final void run() {
		loader.gallery.mHandler.post( new ShowErrorRunnable( loader.gallery ) );
	}
}
