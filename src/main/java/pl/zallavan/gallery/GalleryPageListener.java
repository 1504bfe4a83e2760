/*
 * Sends every ViewPager page event to both the circle page indicator and the image pager adapter,
 * so the dots and the adapter follow the same page.
 */
package pl.zallavan.gallery;

import android.support.v4.view.ViewPager;

final class GalleryPageListener implements ViewPager.OnPageChangeListener {

	final ProductGallery gallery;
	GalleryPageListener( ProductGallery gallery ) {
		this.gallery = gallery;
	}
	
	
	@Override
	public final void onPageSelected( int position ) {
		// Both fields are read on each event; ShowGalleryRunnable sets them before it attaches
		// this listener.
		gallery.pageIndicator.onPageSelected( position );
		gallery.pagerAdapter.onPageSelected( position );
	}

	@Override
	public final void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
		gallery.pageIndicator.onPageScrolled( position, positionOffset, positionOffsetPixels );
		gallery.pagerAdapter.onPageScrolled( position, positionOffset, positionOffsetPixels );
	}

	@Override
	public final void onPageScrollStateChanged( int state ) {
		gallery.pageIndicator.onPageScrollStateChanged( state );
		gallery.pagerAdapter.onPageScrollStateChanged( state );
	}
}
