/*
 * Robolectric tests of the product image gallery opened from the header images on a product's
 * offers screen. The first test checks paging, zooms a page with a synthetic two-finger pinch
 * built by pinch and event, and uses the share and clipboard buttons. The second opens the gallery
 * with the API unreachable, waits for the error state and retries after restoring the URL.
 */
package pl.zallavan.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.zallavan.AppHost;
import pl.zallavan.config.ServerSettings;
import pl.zallavan.gallery.ProductGallery;
import pl.zallavan.view.TouchImageView;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class ProductGalleryTest {

	@Test
	public void headerImageOpensGalleryWithPagesZoomShareAndClipboard() throws Exception {
		ProductView view = ProductScreen.open(1001);
		ProductOffersFragment offers = ProductViewTest.offers(view);
		// The header pager fills asynchronously, and the first page's first child is the tappable
		// image.
		AppHost.waitFor(() -> offers.galleryPager != null && offers.galleryPager.getChildCount() > 0);
		((android.view.ViewGroup) offers.galleryPager.getChildAt(0)).getChildAt(0).performClick();
		Intent open = shadowOf(view).getNextStartedActivity();
		// The gallery intent carries the index of the tapped page, here 0.
		assertEquals(0, open.getIntExtra("gal_selected_item", -1));

		ProductGallery gallery = Robolectric.buildActivity(ProductGallery.class, AppHost.resolve(open)).setup().get();
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.galleryPager);
		AppHost.waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.galleryPagerTitle).getVisibility());

		// A page is usable once its TouchImageView has a drawable; until then the poll returns
		// null.
		TouchImageView image = AppHost.waitFor(() -> {
			View page = pager.findViewById(R.id.product_image);
			return page instanceof TouchImageView && ((ImageView) page).getDrawable() != null ? (TouchImageView) page : null;
		});
		// The view is laid out by hand to 400 × 400, so the touch handling has a frame to scale
		// within.
		image.layout(0, 0, 400, 400);
		// mapRadius(1f) measures the matrix's scale, so a larger value after the pinch means the
		// image zoomed in.
		float before = image.getImageMatrix().mapRadius(1f);
		pinch(image);
		assertTrue(image.getImageMatrix().mapRadius(1f) > before);

		gallery.findViewById(R.id.leftFunctionLayout).performClick();
		Intent chooser = AppHost.waitFor(() -> shadowOf(gallery).getNextStartedActivity());
		// Share goes through a chooser, and the actual send intent is carried in its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Nova X5 Akıllı Telefon 64 GB! "));

		gallery.findViewById(R.id.middleFunctionLayout).performClick();
		AppHost.waitFor(() -> gallery.getString(tr.ucuzu.R.string.addedToClipboard).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The first pointer goes down at (190,190), then the second goes down with the pointers at
	 * (150,150) and (250,250). Each of five moves pushes both 20 further out, ending at (50,50)
	 * and (350,350). The spread grows from 100 to 300 per axis, which reads as a zoom-in.
	 */
	static void pinch(View v) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		props[0].id = 0;
		props[1].id = 1;
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, props, 1, 190, 210));
		// The pointer index is shifted into the action, so this down is for pointer 1.
		v.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, 2, 150, 250));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(event(t + 20 * i, MotionEvent.ACTION_MOVE, props, 2, 150 - 20 * i, 250 + 20 * i));
		}
	}

	/**
	 * Each pointer sits on the diagonal with x equal to y, and only the first count pointers are
	 * used, so b is ignored for the single-pointer down.
	 */
	static MotionEvent event(long t, int action, MotionEvent.PointerProperties[] props, int count, float a, float b) {
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[0].x = a;
		coords[0].y = a;
		coords[1].x = b;
		coords[1].y = b;
		// Meta state, button state, device, edge flags, source and flags are 0, and the x and y
		// precisions are 1.
		return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void galleryRetriesAfterTheServerWasUnreachable() throws Exception {
		ProductView view = ProductScreen.open(1001);
		ProductOffersFragment offers = ProductViewTest.offers(view);
		AppHost.waitFor(() -> offers.galleryPager != null && offers.galleryPager.getChildCount() > 0);
		((android.view.ViewGroup) offers.galleryPager.getChildAt(0)).getChildAt(0).performClick();
		Intent open = shadowOf(view).getNextStartedActivity();
		String api = ServerSettings.apiUrl;
		// Pointing the API at an unreachable address makes the gallery's load fail while it
		// starts.
		ServerSettings.apiUrl = AppHost.unreachableUrl();
		ProductGallery gallery;
		ViewAnimator states;
		try {
			gallery = Robolectric.buildActivity(ProductGallery.class, open).setup().get();
			states = (ViewAnimator) gallery.findViewById(R.id.galleryVA);
			// Child 2 of the ViewAnimator is the state waited for before the refresh button is
			// used.
			AppHost.waitFor(() -> states.getDisplayedChild() == 2);
		} finally {
			// The URL is restored before the retry, so the refresh can reach the server.
			ServerSettings.apiUrl = api;
		}
		gallery.findViewById(R.id.error_refresh_categories_button).performClick();
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.galleryPager);
		// Child 0 shows with the pager once the reload has set an adapter.
		AppHost.waitFor(() -> states.getDisplayedChild() == 0 && pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
	}
}
