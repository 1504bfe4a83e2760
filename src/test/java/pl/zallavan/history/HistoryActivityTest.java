/*
 * Robolectric test that follows one viewed product through the history screen. Viewing the product
 * records its id in the history store. The history screen then brings the product's details back
 * from the server, a tap reopens the product page, and the middle button clears the list and the
 * store after a confirmation dialog. items counts the wrapped adapter, because the ListView's
 * HeaderViewListAdapter also counts header and footer views. rowText reads laid-out children, so
 * its position counts rows from the top of the shown list.
 */
package pl.zallavan.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.product.ProductScreen;
import pl.zallavan.product.ProductTableStore;
import pl.zallavan.product.ProductView;
import pl.zallavan.products.ProductHistoryStore;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	/** The rows of the list's own adapter, without its header and footer views. */
	static int items(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static String rowText(ListView list, int position, int id) {
		return ((TextView) AppHost.laidOut(list).getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void viewedProductIsListedRefreshedOpenedAndPurged() throws Exception {
		MainMenuActivity menu = ProductScreen.menu(false);
		ProductView product = ProductScreen.open(menu, 1007);
		// Viewing is stored asynchronously, so the test waits until the history store holds
		// exactly one id.
		AppHost.waitFor(() -> ProductHistoryStore.getProductIds(product, null, "history").length == 1);
		product.onBackPressed();
		// the stored row is stale: the history screen brings the server's data back
		ProductTableStore store = new ProductTableStore(product, "history", null);
		// Overwrites the stored history row with a shorter name. The wait below for the full name
		// shows that the screen replaced the stored row with the server's.
		store.update(1007, "Nova Book 14", 1, 2, 1, "", "121", false, "", "", 0, false);

		menu.findViewById(R.id.historyButton).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		// The recorded intent is resolved through AppHost before the history activity is built
		// from it.
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, AppHost.resolve(open)).setup().get();
		ListView list = (ListView) history.findViewById(android.R.id.list);
		AppHost.waitFor(() -> items(list) == 1 && rowText(list, 0, R.id.productName).equals("Nova Book 14 Dizüstü Bilgisayar"));
		assertEquals("2 opinions", rowText(list, 0, R.id.productOpinions));

		list.getChildAt(0).findViewById(R.id.productWholeLL).performClick();
		Intent again = shadowOf(history).getNextStartedActivity();
		assertEquals(ProductView.class.getName(), AppHost.resolve(again).getComponent().getClassName());
		// The started product page carries the same product id as a serializable extra.
		assertEquals(1007, ((pl.zallavan.product.Product) again.getSerializableExtra("product")).getId());

		history.findViewById(R.id.middleFunctionLayout).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button leaves the history untouched, and one row remains.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, items(list));
		history.findViewById(R.id.middleFunctionLayout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> items(list) == 0);
		assertEquals(0, ProductHistoryStore.getProductIds(history, null, "history").length);
		assertEquals(View.VISIBLE, history.findViewById(R.id.noElements).getVisibility());
	}
}
