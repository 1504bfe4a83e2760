/*
 * Tests the clipboard screen under Robolectric. Products are added from their own screens, then
 * the list is opened from the menu's intent and used to remove, share, open and clear rows. The
 * logged-out case checks what the list shows, and the logged-in case also checks the server-side
 * list through ProductScreen.serverList.
 */
package pl.zallavan.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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
import pl.zallavan.product.ProductView;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class ClipboardListTest {

	/**
	 * Counts only the product rows: a HeaderViewListAdapter is unwrapped so header and footer rows
	 * are not counted, and a missing adapter counts as 0.
	 */
	static int items(ListView list) {
		ListAdapter adapter = list.getAdapter();
		adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		return adapter == null ? 0 : adapter.getCount();
	}

	static String name(ListView list, int position) {
		// Reads from the laid-out child views, so position is an index among the rows on screen
		// rather than an adapter position.
		return ((TextView) AppHost.laidOut(list).getChildAt(position).findViewById(R.id.productName)).getText().toString();
	}

	/**
	 * Adds one product with its screen's middle button, waits for the confirming toast, then
	 * leaves that screen.
	 */
	static void addToClipboard(MainMenuActivity menu, long id) throws Exception {
		ProductView view = ProductScreen.open(menu, id);
		view.findViewById(R.id.middleFunctionLayout).performClick();
		AppHost.waitFor(() -> view.getString(R.string.addedToClipboard).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		view.onBackPressed();
	}

	@Test
	public void clipboardListsRemovesSharesOpensAndClears() throws Exception {
		MainMenuActivity menu = ProductScreen.menu(false);
		addToClipboard(menu, 1010);
		addToClipboard(menu, 1012);
		addToClipboard(menu, 1015);

		menu.findViewById(R.id.clipboardButton).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		// The activity is built from the resolved intent the menu started, so it receives the same
		// extras.
		ClipboardList clipboard = Robolectric.buildActivity(ClipboardList.class, AppHost.resolve(open)).setup().get();
		ListView list = clipboard.getListView();
		AppHost.waitFor(() -> items(list) == 3);
		// the row keeps the small photo as its thumbnail
		assertTrue(clipboard.productAdapter.getProductList().get(0).getImageUrl().toString().endsWith("/1_s.png"));

		// The middle row is removed. The two names left must differ from it and from each other,
		// which shows that exactly that row went.
		String removed = name(list, 1);
		list.getChildAt(1).findViewById(R.id.remove).performClick();
		AppHost.waitFor(() -> items(list) == 2);
		String first = name(list, 0), second = name(list, 1);
		assertFalse(first.equals(removed) || second.equals(removed) || first.equals(second));

		clipboard.findViewById(R.id.leftFunctionLayout).performClick();
		Intent chooser = AppHost.waitFor(() -> shadowOf(clipboard).getNextStartedActivity());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// In the shared text each remaining product's name is followed by "! ", and the removed
		// one must be absent.
		assertTrue(text, text.contains(first + "! ") && text.contains(second + "! ") && !text.contains(removed));

		// Tapping a row opens ProductView with that row's product passed as the "product" extra.
		list.getChildAt(1).findViewById(R.id.productWholeLL).performClick();
		Intent product = shadowOf(clipboard).getNextStartedActivity();
		assertEquals(ProductView.class.getName(), AppHost.resolve(product).getComponent().getClassName());
		assertEquals(second, ((pl.zallavan.product.Product) product.getSerializableExtra("product")).getName());

		clipboard.findViewById(R.id.middleFunctionLayout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> items(list) == 0);
		assertEquals(View.VISIBLE, clipboard.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void loggedInClipboardListsAndClearsTheServerList() throws Exception {
		MainMenuActivity menu = ProductScreen.menu(true);
		addToClipboard(menu, 1010);
		addToClipboard(menu, 1012);

		menu.findViewById(R.id.clipboardButton).performClick();
		ClipboardList clipboard = Robolectric.buildActivity(ClipboardList.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView list = clipboard.getListView();
		AppHost.waitFor(() -> items(list) == 2);
		// The server-side list holds the added product with Id 1012.
		assertTrue(ProductScreen.serverList().contains("\"Id\":1012"));

		clipboard.findViewById(R.id.middleFunctionLayout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> items(list) == 0);
		// After clearing, the server's list is the empty JSON array.
		assertEquals("[]", ProductScreen.serverList());
	}
}
