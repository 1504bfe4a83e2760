/*
 * Runs on the UI thread once the images are loaded and binds them to the pager. It looks up the
 * pager and indicator on first use, builds a new adapter over the URLs on every run, attaches it,
 * and wires page events and the initially selected page.
 */
package pl.zallavan.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;

import java.net.URL;

import pl.zallavan.product.ProductImagePagerAdapter;

import tr.ucuzu.R;

final class ShowGalleryRunnable implements Runnable {

	final GalleryLoadTask loader;
	final URL[] urls;
	ShowGalleryRunnable( GalleryLoadTask loader, URL[] urls ) {
		this.loader = loader;
		this.urls = urls;
	}

	
	@Override
	public final void run() {
		// Views are looked up only once, and later runs such as retries reuse them.
		if( loader.gallery.viewPager == null ) {
			loader.gallery.viewPager = (ViewPager)loader.gallery.findViewById( R.id.galleryPager );
			loader.gallery.viewPager.setOnPageChangeListener( loader.gallery.pagerAdapter );
		}
		loader.gallery.pagerAdapter = new ProductImagePagerAdapter( loader.gallery.getSupportFragmentManager(), loader.gallery, urls, false, loader.gallery.product, R.layout.product_offers_gallery_element_pinch, loader.gallery.viewPager );
		// If attaching the adapter throws, the error screen is posted and the indicator is left as
		// it was.
		try {
			loader.gallery.viewPager.setAdapter( loader.gallery.pagerAdapter );
		} catch( Exception e ) {
			e.printStackTrace();
			loader.gallery.mHandler.post( new ShowErrorRunnable( loader.gallery ) );
			return;
		}
		if( loader.gallery.pageIndicator == null ) {
			loader.gallery.pageIndicator = (CirclePageIndicator)loader.gallery.findViewById( R.id.galleryPagerTitle );
		}
		loader.gallery.pageIndicator.setViewPager( loader.gallery.viewPager );
		// Dots are hidden when the adapter reports fewer than two pages; for example, a count of 1
		// hides them.
		if( loader.gallery.pagerAdapter.getCount() < 2 ) {
			loader.gallery.pageIndicator.setVisibility( View.GONE );
		} else {
			loader.gallery.pageIndicator.setVisibility( View.VISIBLE );
		}
		loader.gallery.viewPager.setOffscreenPageLimit( 0 );
		// Replaces any earlier listener with one that feeds both the indicator and the adapter.
		loader.gallery.viewPager.setOnPageChangeListener( new GalleryPageListener( loader.gallery ) );
		if( loader.gallery.selectedItem != -1 ) {
			loader.gallery.viewPager.setCurrentItem( loader.gallery.selectedItem );
			loader.gallery.selectedItem = -1;
		}
	}
}
