/*
 * Checks that the hint popups on a product's offers screen appear on the first visit and not on a
 * later one. The offers helper opens the screen the way the product list does. It then waits,
 * through a private flag read by reflection, until the offers part is laid out, and advances the
 * main looper one second so popups posted with a delay have shown.
 */
package pl.zallavan.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.product.ProductScreen;
import pl.zallavan.product.ProductView;
import pl.zallavan.products.ProductListFragment;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class HintGroupTest {

	/** Opens the product's offers screen as a list row does; returns once its offers part has been laid out. */
	private static ProductView offers(MainMenuActivity menu, long id) throws Exception {
		ProductListFragment.openProduct(menu, ProductScreen.listed(menu, id), false);
		ProductView view = AppHost.next(menu, ProductView.class);
		// aboutLoaded is private, so it is read by reflection, and the wait ends once it is true.
		Field laidOut = ProductView.class.getDeclaredField("aboutLoaded");
		laidOut.setAccessible(true);
		AppHost.waitFor(() -> laidOut.getBoolean(view));
		// Idling the main looper for a second runs tasks posted with a delay before the caller
		// checks for popups.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return view;
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The offers screen shows its hint clouds the first time; they close together; they don't come back. */
	@Test
	public void offersHintsShownOnce() throws Exception {
		MainMenuActivity menu = AppHost.start();
		ProductView first = offers(menu, 1001);
		PopupWindow hint = latestPopup();
		assertTrue(hint.isShowing());
		assertEquals(first.getString(R.string.hintFilterBuyNow),
				((TextView) hint.getContentView().findViewById(R.id.hintCaption)).getText().toString());
		// A touch down on the popup's root view dismisses it.
		hint.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(hint.isShowing());
		first.onBackPressed();

		offers(menu, 1002);
		// No new popup was created on the second visit, so the latest one is still the first,
		// dismissed popup.
		assertSame(hint, latestPopup());
	}
}
