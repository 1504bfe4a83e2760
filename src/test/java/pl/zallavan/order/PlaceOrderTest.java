/*
 * Robolectric tests of placing an order from the order screen. They choose a delivery method and
 * point, fill recipient data in forms started for a result, send the order and read the
 * confirmation dialog. A logged-in order uses a parcel locker picked on the map, and a guest order
 * uses courier delivery to a new address and goes through a rules dialog. A third test presets
 * saved order preferences so that the server rejects the locker. Each screen started for a result
 * is handed back with OrderScreens.back in reverse order of opening, so every caller receives its
 * child's result.
 */
package pl.zallavan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.zallavan.AppHost;
import pl.zallavan.account.AddressesActivity;
import pl.zallavan.account.LoginActivity;
import pl.zallavan.account.OrdersListActivity;
import pl.zallavan.account.UserDataActivity;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

	/** The parcel locker's recipient: the form the address row opens for a point method. */
	private static void fillRecipient(OrderActivity order) throws Exception {
		// For a point delivery method the address row opens the recipient form directly, rather
		// than the address list used for courier delivery in the guest test.
		OrderScreens.tapRow(order, R.id.address);
		UserDataActivity form = OrderScreens.forResult(order, UserDataActivity.class);
		assertTrue(form.getIntent().getBooleanExtra("postMachineData", false));
		OrderScreens.type(form, R.id.name, "Ayşe");
		OrderScreens.type(form, R.id.surname, "Yılmaz");
		OrderScreens.type(form, R.id.telephone, "0532 555 12 34");
		OrderScreens.type(form, R.id.email, "ayse@ucuzu.example");
		OrderScreens.type(form, R.id.repeatEmail, "ayse@ucuzu.example");
		// Apply finishes the form with its result; back then waits for that finish and delivers
		// the result to the order screen.
		form.findViewById(R.id.applyBtn).performClick();
		OrderScreens.back(order, form);
	}

	private static View confirmation(OrderActivity order, int id) throws Exception {
		// The confirmation is a dialog fragment that shows after the order request, so it is
		// polled by its tag. idle then waits for any progress dialog to close before the dialog's
		// views are read; each call finds the same fragment again.
		OrderConfirmDialog dialog = AppHost.waitFor(() -> (OrderConfirmDialog) order.getSupportFragmentManager().findFragmentByTag("confirmDialogId"));
		OrderScreens.idle();
		return dialog.getDialog().findViewById(id);
	}

	/** Missing recipient data is pointed out; logged in, the order is sent, the confirmation shows its points and opens "my orders". */
	@Test
	public void loggedInOrderConfirmed() throws Exception {
		OrderActivity order = OrderScreens.order(OrderScreens.start(true), 1004);
		// A location fix is simulated before the map opens; with location off the map asks for the
		// settings instead, as PlaceSelectorTest shows.
		OrderScreens.locate(order, true);
		// Row 2 of the delivery types is the parcel locker method, which starts the map for a
		// result.
		DeliveryTypeActivity types = OrderScreens.deliveryTypes(order, 2);
		MapPlaceSelectorActivity map = OrderScreens.forResult(types, MapPlaceSelectorActivity.class);
		OrderScreens.places(map);
		// The marker is found by the text of its title and tapped; rightButton then confirms the
		// choice.
		OrderScreens.marker(map, "Moda Caddesi 12").performClick();
		map.findViewById(R.id.rightButton).performClick();
		// Results flow back from the map to the delivery types and then to the order screen, and
		// each hop waits for the child to finish.
		OrderScreens.back(types, map);
		OrderScreens.back(order, types);
		AppHost.waitFor(() -> OrderScreens.text(order, R.id.toPayPrice).equals("5811,90 TL"));
		// Before the order is sent the screen shows 58 extra points; the confirmation later shows
		// 60.
		assertTrue(OrderScreens.text(order, R.id.extraPoints).contains("58"));

		// This first attempt has no recipient data, so a toast asks for the address data and the
		// address row shows the fill-data prompt.
		order.findViewById(R.id.placeOrder).performClick();
		OrderScreens.idle();
		assertEquals(order.getString(R.string.fillAddressData), ShadowToast.getTextOfLatestToast());
		assertEquals(order.getString(R.string.fillData), OrderScreens.row(order, R.id.address));

		fillRecipient(order);
		// The row joins the recipient's name with the chosen locker's address.
		assertEquals("Ayşe Yılmaz, Moda Caddesi 12, İstanbul", OrderScreens.row(order, R.id.address));
		order.findViewById(R.id.placeOrder).performClick();
		View points = confirmation(order, R.id.extraPoints);
		assertTrue(OrderScreens.text(points).contains("60"));
		assertEquals(View.VISIBLE, confirmation(order, R.id.loggedInInfo).getVisibility());
		// After the order, ProductUtils reports 901 as the parcel locker, the same id
		// PlaceSelectorTest gets for Moda Caddesi 12.
		assertEquals(901, ProductUtils.getInPostParcelLockerId(order));

		confirmation(order, R.id.myOrders).performClick();
		// My orders finishes the order screen, and the orders list is built from the intent it
		// started.
		assertTrue(order.isFinishing());
		OrdersListActivity orders = OrderScreens.next(order, OrdersListActivity.class);
		// The list fills from the server asynchronously, so the poll ends once a view showing the
		// text Pixa Lite appears.
		AppHost.waitFor(() -> {
			ArrayList<View> found = new ArrayList<>();
			orders.getWindow().getDecorView().findViewsWithText(found, "Pixa Lite", View.FIND_VIEWS_WITH_TEXT);
			return !found.isEmpty();
		});
	}

	/** A guest with courier delivery picks a new address, accepts the rules and is offered a login with the confirmation. */
	@Test
	public void guestAcceptsRulesAndOrders() throws Exception {
		OrderActivity order = OrderScreens.order(OrderScreens.start(false), 1005);
		// For courier delivery the address row opens the address list, and new address opens the
		// full address form from there.
		OrderScreens.tapRow(order, R.id.address);
		AddressesActivity addresses = OrderScreens.forResult(order, AddressesActivity.class);
		addresses.findViewById(R.id.newAddress).performClick();
		UserDataActivity form = OrderScreens.forResult(addresses, UserDataActivity.class);
		OrderScreens.type(form, R.id.name, "Ayşe");
		OrderScreens.type(form, R.id.surname, "Yılmaz");
		OrderScreens.type(form, R.id.address, "Moda Caddesi 5");
		OrderScreens.type(form, R.id.postalCode, "34710");
		OrderScreens.type(form, R.id.city, "İstanbul");
		OrderScreens.type(form, R.id.telephone, "0532 555 12 34");
		OrderScreens.type(form, R.id.email, "ayse@ucuzu.example");
		OrderScreens.type(form, R.id.repeatEmail, "ayse@ucuzu.example");
		form.findViewById(R.id.applyBtn).performClick();
		OrderScreens.back(addresses, form);
		// The form's result goes to the address list first, and only then does the list's result
		// go to the order screen.
		OrderScreens.back(order, addresses);
		// Courier addresses are shown as name, street, then postal code and city.
		assertEquals("Ayşe Yılmaz, Moda Caddesi 5, 34710 İstanbul", OrderScreens.row(order, R.id.address));

		// This button opens the rules dialog, under the tag accept, before anything is sent.
		order.findViewById(R.id.placeOrder2).performClick();
		AcceptRulesDialog rules = AppHost.waitFor(() -> (AcceptRulesDialog) order.getSupportFragmentManager().findFragmentByTag("accept"));
		Dialog rulesDialog = rules.getDialog();
		// Continue stays disabled until the personal data consent is ticked.
		assertFalse(rulesDialog.findViewById(R.id.continuee).isEnabled());
		rulesDialog.findViewById(R.id.acceptPersonalDataConsent).performClick();
		rulesDialog.findViewById(R.id.continuee).performClick();
		// For a guest the confirmation shows its not-logged-in part, with the points in
		// extraPoints2.
		assertEquals(View.VISIBLE, confirmation(order, R.id.notLoggedInInfo).getVisibility());
		assertTrue(OrderScreens.text(confirmation(order, R.id.extraPoints2)).contains("3"));
		// The confirmation's log in button starts the login screen, and next waits for that start.
		confirmation(order, R.id.logIn).performClick();
		OrderScreens.next(order, LoginActivity.class);
	}

	/** The server refuses a saved parcel locker that no longer exists, and the app says to choose the point again. */
	@Test
	public void refusedLockerIsExplained() throws Exception {
		pl.zallavan.MainMenuActivity menu = OrderScreens.start(true);
		// Saved order preferences are written before the order screen opens, so it starts with the
		// Paketmatik method and the saved point named Eski Paketmatik.
		ProductUtils.saveOrderPreferences(menu, 10050, 13, 999, "Eski Paketmatik", -1);
		OrderActivity order = OrderScreens.order(menu, 1005);
		assertEquals("Paketmatik", OrderScreens.row(order, R.id.delivery));
		fillRecipient(order);
		assertEquals("Ayşe Yılmaz, Eski Paketmatik", OrderScreens.row(order, R.id.address));

		order.findViewById(R.id.placeOrder).performClick();
		// The error is polled as the latest alert dialog that is showing and is not a progress
		// dialog.
		AlertDialog error = AppHost.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
		});
		assertEquals(order.getString(R.string.orderErrorFixReceptionPoint), shadowOf(error).getMessage().toString());
		// The order screen stays open so the point can be chosen again.
		assertFalse(order.isFinishing());
	}
}
