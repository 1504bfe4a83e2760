/*
 * Robolectric tests of the order screen's basket summary and quantity controls. Plus, minus and a
 * count typed into an edit field each send a re-price to the server, and the shown total follows
 * its answer. The expected totals follow from a unit price of 349,90 TL and 29,90 TL per parcel.
 * The second test also points the API at a local socket that never replies, to force a failed
 * re-price and check that the screen rolls back.
 */
package pl.zallavan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.zallavan.AppHost;
import pl.zallavan.config.ServerSettings;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class OrderScreenTest {

	/** The basket summary from the server; + and a typed quantity are re-priced by the server (one parcel per five items). */
	@Test
	public void summaryAndQuantityRepriced() throws Exception {
		OrderActivity order = OrderScreens.order(OrderScreens.start(false), 1005);
		assertEquals("Hızlı Şarj Adaptörü 20W", OrderScreens.text(order, R.id.offerName));
		assertEquals(order.getString(R.string.availableLowcase), OrderScreens.text(order, R.id.availability));
		assertEquals("349,90 TL", OrderScreens.text(order, R.id.price));
		assertEquals("Kargo", OrderScreens.row(order, R.id.delivery));
		assertEquals("29,90 TL", OrderScreens.text(order, R.id.includingDeliveryPrice));
		// 349,90 for one item plus 29,90 for one parcel gives 379,80.
		assertEquals("379,80 TL", OrderScreens.text(order, R.id.toPayPrice));
		assertEquals("TeknoMarket", OrderScreens.text(order, R.id.shopLinks));
		// Minus is disabled while the count is 1.
		assertFalse(order.findViewById(R.id.orderMinus).isEnabled());
		assertEquals(View.GONE, order.findViewById(R.id.imageFrame).getVisibility());

		order.findViewById(R.id.orderPlus).performClick();
		// The count changes at once on the tap, before the server answers; the new total is
		// awaited separately.
		assertEquals("2", OrderScreens.text(order, R.id.orderCount));
		// Two items: 2 × 349,90 = 699,80, plus one parcel of 29,90, gives 729,70.
		AppHost.waitFor(() -> OrderScreens.text(order, R.id.toPayPrice).equals("729,70 TL"));

		// Tapping the count swaps in an edit field; IME_ACTION_DONE then commits the typed value,
		// as pressing Done on the keyboard would.
		order.findViewById(R.id.orderCount).performClick();
		EditText edit = (EditText) order.findViewById(R.id.orderCountEdit);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setText("12");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("12", OrderScreens.text(order, R.id.orderCount));
		// Twelve items need three parcels: 12 × 349,90 = 4198,80, plus 3 × 29,90 = 89,70, gives
		// 4288,50.
		AppHost.waitFor(() -> OrderScreens.text(order, R.id.toPayPrice).equals("4288,50 TL"));
		assertEquals("89,70 TL", OrderScreens.text(order, R.id.includingDeliveryPrice));
		assertEquals(12, OrderScreens.fragment(order).model.quantity);
	}

	/** A typed 0 keeps the count shown; a typed quantity above 999, even beyond an int, becomes 999; a failed re-price shows an error and goes back to the last quantity. */
	@Test
	public void quantityLimitAndFailedReprice() throws Exception {
		OrderActivity order = OrderScreens.order(OrderScreens.start(false), 1005);
		order.findViewById(R.id.orderCount).performClick();
		EditText edit = (EditText) order.findViewById(R.id.orderCountEdit);
		edit.setText("0");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The 0 is ignored and the previous count of 1 stays.
		assertEquals("1", OrderScreens.text(order, R.id.orderCount));
		order.findViewById(R.id.orderPlus).performClick();
		assertEquals("2", OrderScreens.text(order, R.id.orderCount));
		AppHost.waitFor(() -> OrderScreens.text(order, R.id.toPayPrice).equals("729,70 TL"));

		order.findViewById(R.id.orderCount).performClick();
		// This value is above Integer.MAX_VALUE, yet it still shows as 999, the same as the 1500
		// below.
		edit.setText("3000000000");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("999", OrderScreens.text(order, R.id.orderCount));
		order.findViewById(R.id.orderCount).performClick();
		edit.setText("1500");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("999", OrderScreens.text(order, R.id.orderCount));
		// Plus is disabled at the 999 cap.
		assertFalse(order.findViewById(R.id.orderPlus).isEnabled());
		// 999 × 349,90 = 349550,10, plus 200 parcels × 29,90 = 5980,00, gives 355530,10.
		AppHost.waitFor(() -> OrderScreens.text(order, R.id.toPayPrice).equals("355530,10 TL"));

		String apiUrl = ServerSettings.apiUrl;
		// Port 0 lets the system pick a free local port, so the test needs no fixed port.
		try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
			// Never answers, so the re-price fails only once the socket closes, after the count is checked.
			ServerSettings.apiUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			// Minus is applied to the shown count right away, giving 998 before the request has
			// failed.
			order.findViewById(R.id.orderMinus).performClick();
			assertEquals("998", OrderScreens.text(order, R.id.orderCount));
			silent.close();
			// The wait looks for a showing dialog that is not a ProgressDialog, that is the error
			// rather than the busy indicator.
			AppHost.waitFor(() -> {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && !(d instanceof ProgressDialog) && d.isShowing();
			});
		} finally {
			// The URL is restored in finally, so later tests do not inherit the dead address even
			// when an assertion here fails.
			ServerSettings.apiUrl = apiUrl;
		}
		// After the failure the count returns to 999, the last quantity the server priced, and the
		// total stays the one priced for it.
		AppHost.waitFor(() -> OrderScreens.text(order, R.id.orderCount).equals("999"));
		assertEquals(999, OrderScreens.fragment(order).model.quantity);
		assertEquals("355530,10 TL", OrderScreens.text(order, R.id.toPayPrice));
	}
}
