/*
 * Robolectric tests of how the order screen is reached from a product screen. A guest's buy-now
 * goes through a login query dialog and the login screen, while a logged-in user's offer row opens
 * the order screen directly. Both drive the app through the OrderScreens helpers, which build each
 * next activity from the intent the previous one started, so the steps run in the user's order of
 * taps.
 */
package pl.zallavan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.LoginActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.product.ProductScreen;
import pl.zallavan.product.ProductView;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class OrderEntryTest {

	/** A guest's buy-now asks to log in; after the login the order screen opens for the offer, logged in. */
	@Test
	public void guestLogsInAndComesBackToTheOrder() throws Exception {
		MainMenuActivity menu = OrderScreens.start(false);
		ProductView view = ProductScreen.open(menu, 1005);
		view.findViewById(R.id.buyNow).performClick();
		// The query dialog is shown asynchronously, so the fragment manager is polled under the
		// tag the dialog uses until the fragment appears.
		LoginQueryDialog dialog = AppHost.waitFor(() -> (LoginQueryDialog) view.getSupportFragmentManager().findFragmentByTag("RateMeDialog"));
		// The dialog's text names the extra points the order would earn; the order screen is
		// checked for the same figure after login.
		assertTrue(OrderScreens.text(dialog.getDialog().getWindow().getDecorView().findViewById(R.id.receiveExtra)).contains("3"));
		dialog.getDialog().findViewById(R.id.login).performClick();

		// The login screen was started for a result, so it is built from that pending intent, and
		// OrderScreens.back below hands its result back; without that hand-back the product screen
		// never learns of the login.
		LoginActivity login = OrderScreens.forResult(view, LoginActivity.class);
		assertTrue(login.getIntent().getBooleanExtra("loginRequest", false));
		OrderScreens.logIn(login);
		OrderScreens.back(view, login);

		// loaded waits until the fragment's model reports the basket and no progress dialog shows,
		// so the checks below see server data.
		OrderActivity order = OrderScreens.loaded(OrderScreens.next(view, OrderActivity.class));
		assertEquals(10050, order.getIntent().getLongExtra("offerId", 0));
		assertEquals("Hızlı Şarj Adaptörü 20W", OrderScreens.text(order, R.id.offerName));
		assertEquals(View.VISIBLE, order.findViewById(R.id.placeOrderWarning).getVisibility());
		assertTrue(OrderScreens.text(order, R.id.extraPoints).contains("3"));
	}

	/** Logged in, a basket offer on the offers tab opens the order screen at once. */
	@Test
	public void loggedInBasketOfferOpensOrder() throws Exception {
		MainMenuActivity menu = OrderScreens.start(true);
		ProductView view = ProductScreen.open(menu, 1001);
		view.findViewById(R.id.leftFunctionLayout).performClick();
		ListView offers = (ListView) view.findViewById(android.R.id.list);
		// Rows are created lazily, so each poll repopulates the list and returns the first visible
		// offer banner whose product name has text, or null to keep waiting.
		View row = AppHost.waitFor(() -> {
			shadowOf(offers).populateItems();
			for (int i = 0; i < offers.getChildCount(); i++) {
				View banner = offers.getChildAt(i).findViewById(R.id.offerRL);
				if (banner != null && banner.isShown() && OrderScreens.text(banner.findViewById(R.id.productName)).length() > 0) {
					return banner;
				}
			}
			return null;
		});
		row.performClick();
		// No login query dialog appears, because the user is already logged in.
		assertNull(view.getSupportFragmentManager().findFragmentByTag("RateMeDialog"));
		OrderActivity order = OrderScreens.loaded(OrderScreens.next(view, OrderActivity.class));
		assertTrue(AccountManager.isLoggedIn(order));
		// The order screen shows the same price as the tapped row, followed by the currency
		// suffix.
		assertEquals(OrderScreens.text(row.findViewById(R.id.price)) + " TL", OrderScreens.text(order, R.id.price));
		// The offer id passed in the intent ends up in the fragment's model, so the screen prices
		// that offer.
		assertEquals(order.getIntent().getLongExtra("offerId", 0), OrderScreens.fragment(order).model.offerId);
	}

}
