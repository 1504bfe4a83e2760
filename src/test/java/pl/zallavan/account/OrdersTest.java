/*
 * Checks the order history under Robolectric. Orders are made directly through the basket API so
 * that one sits in the finished tab and eleven sit in the in-realization tab. The test then walks
 * from the account screen to the paged list, the second tab and one order's details. It observes
 * the intents that the contact buttons start.
 */
package pl.zallavan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/** Orders in two tabs, ten a page; an order opens its details, where the shop can be called and mailed. */
	@Test
	public void historyAndDetails() throws Exception {
		MainMenuActivity menu = Screens.start();
		Screens.login(menu);
		// The first order is completed on the server before the others are placed, so the tabs end
		// at 11 in realization and 1 finished.
		Screens.placeOrder();
		server.ZallavanServer.completeOrders();
		for (int i = 0; i < 11; i++) {
			Screens.placeOrder();
		}
		AccountActivity account = Screens.account(menu);
		Screens.tapRow(account, R.id.ordersBtn);
		OrdersListActivity orders = AppHost.next(account, OrdersListActivity.class);
		ListView inRealization = (ListView) orders.findViewById(android.R.id.list);
		// The first page holds 10 rows. Asking the adapter for the last row's view makes the list
		// fetch the next page, which brings the count to 11.
		AppHost.waitFor(() -> inRealization.getAdapter().getCount() >= 10);
		inRealization.getAdapter().getView(inRealization.getAdapter().getCount() - 1, null, inRealization);
		AppHost.waitFor(() -> inRealization.getAdapter().getCount() == 11);

		Screens.click(orders, R.id.finished);
		AppHost.waitFor(() -> orders.findViewById(R.id.selectionFinished).getVisibility() == View.VISIBLE);
		// A FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" +
		// position, so ":1" is the second tab, the finished orders.
		OrdersListFragment finished = (OrdersListFragment) orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.listPager + ":1");
		AppHost.waitFor(() -> finished.getListView().getAdapter().getCount() == 1);

		View row = inRealization.getAdapter().getView(0, null, inRealization);
		row.findViewById(R.id.clickableRL).performClick();
		OrderDetailsActivity details = AppHost.next(orders, OrderDetailsActivity.class);
		// The shop buttons exist only once the details are loaded, so the wait returns the mail
		// view when it is found.
		View shop = AppHost.waitFor(() -> details.findViewById(R.id.askShop));
		assertTrue(((TextView) details.findViewById(R.id.deliveryType)).getText().length() > 0);
		assertTrue(((TextView) details.findViewById(R.id.productName)).getText().length() > 0);
		details.findViewById(R.id.callShop).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(details).getNextStartedActivity().getAction());
		shop.performClick();
		// Mailing goes through a chooser, and the SENDTO intent itself is wrapped in its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}
}
