/*
 * Robolectric tests of the map screen for choosing a reception point, reached from the order
 * screen through the delivery types list. One test taps a personal reception point marker and
 * checks that its delivery price reaches the order total. The other starts with location off,
 * follows the settings prompt, turns location on and picks a parcel locker from the list. The
 * map's result goes back to the delivery types and then to the order screen, whose model then
 * holds the chosen point.
 */
package pl.zallavan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pl.zallavan.AppHost;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class PlaceSelectorTest {

	/** A personal reception point tapped on the map; its price from the server is added to the order total. */
	@Test
	public void personalReceptionPointPriced() throws Exception {
		OrderActivity order = OrderScreens.order(OrderScreens.start(false), 1005);
		OrderScreens.locate(order, true);
		DeliveryTypeActivity types = OrderScreens.deliveryTypes(order, 1);
		MapPlaceSelectorActivity map = OrderScreens.forResult(types, MapPlaceSelectorActivity.class);
		OrderScreens.places(map);
		// Before any point is chosen, the price reads priceFrom followed by 0,00 TL.
		assertEquals(order.getString(R.string.priceFrom) + " 0,00 TL", OrderScreens.text(map, R.id.price));
		ListView list = (ListView) map.findViewById(R.id.placesLV);
		shadowOf(list).populateItems();
		// The list holds three points, and the first and last rows are checked for their place in
		// the listed order.
		assertEquals(3, list.getChildCount());
		assertEquals("Barbaros Bulvarı 8, İstanbul", OrderScreens.text(list.getChildAt(0).findViewById(R.id.name)));
		assertEquals("Atatürk Bulvarı 101, Ankara", OrderScreens.text(list.getChildAt(2).findViewById(R.id.name)));

		OrderScreens.marker(map, "Barbaros Bulvarı 8").performClick();
		// Selecting the marker shows that point's delivery price and the delivery check.
		assertEquals("4,90 TL", OrderScreens.text(map, R.id.price));
		assertEquals(View.VISIBLE, map.findViewById(R.id.deliveryCheck).getVisibility());
		map.findViewById(R.id.rightButton).performClick();
		OrderScreens.back(types, map);
		OrderScreens.back(order, types);

		assertEquals(102, OrderScreens.fragment(order).model.pointOfReceptionId);
		// 349,90 for the item plus 4,90 for the point gives 354,80, replacing the 29,90 courier
		// price.
		AppHost.waitFor(() -> OrderScreens.text(order, R.id.toPayPrice).equals("354,80 TL"));
		assertEquals("4,90 TL", OrderScreens.text(order, R.id.includingDeliveryPrice));
		assertEquals("Mağazadan teslim alma", OrderScreens.row(order, R.id.delivery));
	}

	/** With location off the settings are offered; once on, parcel lockers are listed by distance, a range is chosen and a locker confirmed. */
	@Test
	public void parcelLockerFromList() throws Exception {
		OrderActivity order = OrderScreens.order(OrderScreens.start(false), 1005);
		// Location is reported off, so opening the map brings up the settings prompt.
		OrderScreens.locate(order, false);
		DeliveryTypeActivity types = OrderScreens.deliveryTypes(order, 2);
		// The map is built from the pending intent with a kept controller, so it can be paused and
		// resumed later, which OrderScreens.forResult does not offer.
		ActivityController<MapPlaceSelectorActivity> controller = Robolectric.buildActivity(MapPlaceSelectorActivity.class,
				shadowOf(types).peekNextStartedActivityForResult().intent).setup();
		MapPlaceSelectorActivity map = controller.get();
		// The first shown AlertDialog that is not a ProgressDialog is the location settings
		// prompt.
		AlertDialog settings = (AlertDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog)).findFirst().get();
		assertEquals(order.getString(R.string.locationSettingsNeeded), shadowOf(settings).getMessage().toString());
		settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The prompt's positive button starts the system location settings screen.
		AppHost.waitFor(() -> {
			android.content.Intent started = shadowOf(map).getNextStartedActivity();
			return started != null && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.getAction());
		});
		// The range buttons stay disabled while there is no location.
		assertFalse(((Button) map.findViewById(R.id.range500m)).isEnabled());

		OrderScreens.locate(order, true);
		controller.pause().resume();
		// The fix is simulated again after resume, so the screen gets one once it comes back from
		// the settings.
		OrderScreens.locate(order, true);
		PlaceSelectorFragment fragment = OrderScreens.places(map);
		ListView list = (ListView) map.findViewById(R.id.placesLV);
		// Points arrive asynchronously, so the wait ends when the adapter holds all three.
		AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();
		assertEquals("Büyükdere Caddesi 185, İstanbul", OrderScreens.text(list.getChildAt(0).findViewById(R.id.name)));
		assertEquals("Tunalı Hilmi Caddesi 88, Ankara", OrderScreens.text(list.getChildAt(2).findViewById(R.id.name)));

		Button range = (Button) map.findViewById(R.id.range500m);
		AppHost.waitFor(range::isEnabled);
		range.performClick();
		// A bold typeface marks the chosen range.
		assertEquals(Typeface.DEFAULT_BOLD, range.getTypeface());

		// Tapping the row at position 1 selects locker 901 in the fragment before the choice is
		// confirmed.
		shadowOf(list).performItemClick(1);
		assertEquals(901, fragment.pointOfReceptionId);
		map.findViewById(R.id.rightButton).performClick();
		OrderScreens.back(types, map);
		OrderScreens.back(order, types);
		OrderFragment orderFragment = OrderScreens.fragment(order);
		assertEquals(901, orderFragment.model.pointOfReceptionId);
		// This is the same point the map marker picks in PlaceOrderTest.
		assertEquals("Moda Caddesi 12, İstanbul", orderFragment.model.pointOfReceptionName);
		// 349,90 for the item plus the remaining 14,90 for the locker delivery gives 364,80.
		AppHost.waitFor(() -> OrderScreens.text(order, R.id.toPayPrice).equals("364,80 TL"));
	}
}
