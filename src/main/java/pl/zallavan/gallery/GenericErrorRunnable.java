/*
 * Handles non-IO load failures by posting ShowErrorRunnable once more on the gallery's Handler.
 */
package pl.zallavan.gallery;

final class GenericErrorRunnable implements Runnable {

	final GalleryLoadTask loader;
	GenericErrorRunnable( GalleryLoadTask loader ) {
		this.loader = loader;
	}

	
	@Override
	public final void run() {
		loader.gallery.mHandler.post( new ShowErrorRunnable( loader.gallery ) );
	}
}
