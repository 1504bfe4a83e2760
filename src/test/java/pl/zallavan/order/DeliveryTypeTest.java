/*
 * Robolectric test of choosing a delivery method for an order. The order's delivery row opens
 * DeliveryTypeActivity for a result, and its list shows four methods with the basket's current one
 * checked. Tapping cash on delivery and going back re-prices the order, stores the method id in
 * the fragment's model and shows the bonus points that method gives.
 */
package pl.zallavan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.zallavan.AppHost;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTypeTest {

	/** The delivery row lists the basket's methods with the current one checked; a plain method is chosen and re-priced; a method with bonus points shows them. */
	@Test
	public void chooseDeliveryMethod() throws Exception {
		OrderActivity order = OrderScreens.order(OrderScreens.start(true), 1005);
		// The bonus row is hidden while the first method is selected.
		assertEquals(View.GONE, order.findViewById(R.id.extraBonusPoints).getVisibility());
		OrderScreens.tapRow(order, R.id.delivery);
		DeliveryTypeActivity types = OrderScreens.forResult(order, DeliveryTypeActivity.class);
		ListView list = (ListView) types.findViewById(R.id.listView);
		// populateItems creates the list's child rows without a layout pass, so getChildAt can
		// read them.
		shadowOf(list).populateItems();
		assertEquals(4, list.getChildCount());
		assertEquals("Kargo", OrderScreens.text(list.getChildAt(0).findViewById(R.id.company)));
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.deliveryCheck)).isChecked());
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.arrow).getVisibility());
		View cod = list.getChildAt(3);
		assertEquals("Kapıda ödeme", OrderScreens.text(cod.findViewById(R.id.company)));
		assertFalse(((CheckBox) cod.findViewById(R.id.deliveryCheck)).isChecked());

		// The tap chooses the method. OrderScreens.back then returns to the order with the result.
		cod.findViewById(R.id.rowRL).performClick();
		OrderScreens.back(order, types);
		// Re-pricing is asynchronous, so the test waits for the new total before checking the
		// delivery row, the delivery price and the stored method id of 14.
		AppHost.waitFor(() -> OrderScreens.text(order, R.id.toPayPrice).equals("389,80 TL"));
		assertEquals("Kapıda ödeme", OrderScreens.row(order, R.id.delivery));
		assertEquals("39,90 TL", OrderScreens.text(order, R.id.includingDeliveryPrice));
		assertEquals(14, OrderScreens.fragment(order).model.deliveryMethodId);
		ViewGroup bonus = (ViewGroup) order.findViewById(R.id.extraBonusPoints);
		assertEquals(View.VISIBLE, bonus.getVisibility());
		// The bonus row's first child joins the extraForPayment text and the points with a single
		// space.
		assertEquals(order.getString(R.string.extraForPayment) + " 10", OrderScreens.text(bonus.getChildAt(0)));
	}
}
