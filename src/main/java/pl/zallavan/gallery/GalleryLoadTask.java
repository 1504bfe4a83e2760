/*
 * Background job that fetches the product's image list and moves the gallery between its loading,
 * content and error screens by posting runnables to the activity's Handler. It ends by handing the
 * original-size image URLs to ShowGalleryRunnable.
 */
package pl.zallavan.gallery;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import pl.zallavan.utils.ImageUrls;

final class GalleryLoadTask implements Runnable {

	
	final ProductGallery gallery;
	GalleryLoadTask( ProductGallery gallery ) {
		this.gallery = gallery;
	}

	
	@Override
	public final void run() {
		//show list loading screen
		if( gallery.contentSwitcher.getDisplayedChild() != 1 ) {
			gallery.mHandler.post( new ShowLoadingRunnable( gallery ) );
		}

		try {
			gallery.galleryLoader.execute();

			//get images
			List<ImageUrls> images = gallery.galleryLoader.getImages();
			
			//hide loading screen
			gallery.mHandler.post( new HideLoadingRunnable( gallery ) );
			
			//convert to URLs
			URL[] urls = new URL[images.size()];
			for( int i = 0; i < images.size(); ++i ) {
				// A malformed URL string throws MalformedURLException, which is an IOException, so
				// it ends in the IO error branch.
				urls[i] = new URL( images.get( i ).getOriginal() );
			}
			for( int i = 0; i < images.size(); ++i ) {
			}
			
			//show gallery
			gallery.mHandler.post( new ShowGalleryRunnable( this, urls ) );
			
		} catch( IOException connError ) {
			gallery.mHandler.post( new IoErrorRunnable( this ) );
			
		} catch( Exception e ) {
			gallery.mHandler.post( new GenericErrorRunnable( this ) );
		}
	}
}
