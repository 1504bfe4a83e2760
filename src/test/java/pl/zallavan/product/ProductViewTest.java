/*
 * Checks the product screen opened from a list row: its header, its tabs and the three function
 * buttons in its bar. The left button is the buy-now filter on the offers tab and share on the
 * about tab, the middle one toggles the clipboard, and the right one opens SortActivity. Most
 * assertions compare offers through rows, which flattens the offer adapter to one string of raw
 * prices and section headers, and compare icons by the drawable resource they were made from.
 * Clipboard tests cover the local store when logged out, including a full store of 30, and the
 * server list when logged in. The failure test swaps ServerSettings.apiUrl only around the failing
 * step.
 */
package pl.zallavan.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.config.ServerSettings;
import pl.zallavan.products.ProductListFragment;
import pl.zallavan.search.SortOrder;
import pl.zallavan.shops.ProductOffer;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.view.HeaderTabView;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class ProductViewTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ProductOffersFragment offers(ProductView view) {
		// Pager page 0 is the offers fragment.
		return (ProductOffersFragment) view.pagerAdapter.getItem(0);
	}

	/** The offer prices in list order, with the section headers as their text. */
	static String rows(ProductView view) {
		ProductOffersAdapter adapter = offers(view).offersAdapter;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Offers print as String.valueOf of their double price and any other item as its
			// toString, each followed by "|": a header, 8749.0 and 8999.9 give
			// "<header>|8749.0|8999.9|".
			sb.append(item instanceof ProductOffer ? String.valueOf(((ProductOffer) item).getPrice()) : item).append("|");
		}
		return sb.toString();
	}

	@Test
	public void listRowOpensProductScreenWithHeaderTabsAndBar() throws Exception {
		ProductView view = ProductScreen.open(1001);
		// These header values are the ones the listing for product 1001 shows; the rating is
		// allowed to be off by up to 0.5.
		assertEquals("Nova X5 Akıllı Telefon 64 GB", text(view, R.id.bar_title));
		assertEquals("8749,00", text(view, R.id.price));
		assertEquals("in 4 shops", text(view, R.id.shopsCount));
		assertEquals("3 opinions", text(view, R.id.opinions));
		assertEquals(3.7f, ((RatingBar) view.findViewById(R.id.ratingbar)).getRating(), 0.5f);
		HeaderTabView tabs = (HeaderTabView) view.findViewById(R.id.product_header_tab);
		assertEquals("Offers", ((TextView) tabs.getChildAt(0)).getText());
		assertEquals(View.VISIBLE, view.findViewById(R.id.buyNowRL).getVisibility());
		assertEquals("Buy now only", text(view, R.id.leftFunctionText));
		assertEquals("clipboard", text(view, R.id.middleFunctionText));
		assertEquals("sort", text(view, R.id.rightFunctionText));

		// Tapping the rating and opinions area jumps to pager page 2 and marks header tab 2 as
		// selected.
		view.findViewById(R.id.ratingAndOpinions).performClick();
		assertEquals(2, view.tabsPager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		tabs.getChildAt(0).performClick();
		assertEquals(0, view.tabsPager.getCurrentItem());
	}

	@Test
	public void buyNowFilterShowsBasketOffersOnlyAndBack() throws Exception {
		ProductView view = ProductScreen.open(1001);
		String all = rows(view);
		String bidding = view.getString(R.string.biddingOffers), other = view.getString(R.string.otherOffers);
		// Without a filter, offers are grouped under the bidding header, then under the
		// other-offers header.
		assertEquals(bidding + "|8749.0|8999.9|" + other + "|9199.0|9350.5|", all);

		view.findViewById(R.id.leftFunctionLayout).performClick();
		// Turning the filter on reloads the list, so the test waits for an offer to reappear
		// before reading the rows.
		AppHost.waitFor(() -> rows(view).contains("8999.9"));
		assertTrue(offers(view).isBuyNowFilter());
		// Filtered, only the basket offers remain under a single buyOnlyOffersHeader.
		assertEquals(view.getString(R.string.buyOnlyOffersHeader) + "|8749.0|8999.9|", rows(view));
		view.findViewById(R.id.rightFunctionLayout).performClick();
		Intent sort = shadowOf(view).getNextStartedActivityForResult().intent;
		// The default here is true, so the assertion fails if the filtered screen leaves out
		// biddingEnabled instead of sending false.
		assertFalse(sort.getBooleanExtra("biddingEnabled", true));
		SortActivity sortScreen = Robolectric.buildActivity(SortActivity.class, sort).setup().get();
		// Built from that intent, the sort screen hides its bidding sort group.
		assertEquals(View.GONE, sortScreen.findViewById(R.id.biddingSortGroup).getVisibility());
		sortScreen.onBackPressed();

		view.findViewById(R.id.leftFunctionLayout).performClick();
		// A second tap turns the filter off, and the reloaded list must equal the unfiltered one
		// exactly.
		AppHost.waitFor(() -> rows(view).contains("9350.5"));
		assertEquals(all, rows(view));
	}

	@Test
	public void sortScreenReordersOffers() throws Exception {
		ProductView view = ProductScreen.open(1001);
		view.findViewById(R.id.rightFunctionLayout).performClick();
		Intent sort = shadowOf(view).getNextStartedActivityForResult().intent;
		assertEquals(SortActivity.class.getName(), sort.getComponent().getClassName());
		// A turned screen keeps one sort list, and its buttons still answer.
		SortActivity sortScreen = Robolectric.buildActivity(SortActivity.class, AppHost.resolve(sort)).setup().recreate().get();
		assertEquals(1, ((ViewGroup) sortScreen.findViewById(android.R.id.content)).getChildCount());
		// Without the filter, the sort screen shows the bidding group.
		assertEquals(View.VISIBLE, sortScreen.findViewById(R.id.biddingSortGroup).getVisibility());
		// Price descending is chosen, then confirmed with the right button, which finishes the
		// sort screen with a result.
		sortScreen.findViewById(R.id.priceSortGroup).findViewById(R.id.sortDown).performClick();
		sortScreen.findViewById(R.id.rightButton).performClick();
		assertTrue(sortScreen.isFinishing());
		// The result is handed back by hand with receiveResult and the same request intent, since
		// the two activities were built separately.
		shadowOf(view).receiveResult(sort, shadowOf(sortScreen).getResultCode(), shadowOf(sortScreen).getResultIntent());
		AppHost.waitFor(() -> rows(view).contains("|8999.9|8749.0|"));
		// The order is applied inside each group, so each header keeps its place: 8999.9 comes
		// before 8749.0 and 9350.5 before 9199.0.
		assertEquals(view.getString(R.string.biddingOffers) + "|8999.9|8749.0|" + view.getString(R.string.otherOffers) + "|9350.5|9199.0|", rows(view));
		assertEquals(SortOrder.PRICE, offers(view).getSortType());
		// Once a sort is chosen, the sort icon changes to its "on" form.
		assertEquals(R.drawable.icon_sort_on, icon(view, R.id.rightFunctionImage));
	}

	static int icon(Activity a, int id) {
		// The shadow records the resource id each drawable was loaded from, so icons are compared
		// by id rather than by bitmap.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void shareSendsTheProductNameAndLinkThroughTheChooser() throws Exception {
		ProductView view = ProductScreen.open(1001);
		((ViewGroup) view.findViewById(R.id.product_header_tab)).getChildAt(1).performClick();
		assertEquals(view.getString(R.string.shareLow), text(view, R.id.leftFunctionText));
		view.findViewById(R.id.leftFunctionLayout).performClick();
		// The test waits until an activity has been started and takes its intent.
		Intent chooser = AppHost.waitFor(() -> shadowOf(view).getNextStartedActivity());
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is shareProductText, a space, the product name, "! " and apiUrl + "p/" +
		// id.
		assertEquals(view.getString(R.string.shareProductText) + " Nova X5 Akıllı Telefon 64 GB! " + ServerSettings.apiUrl + "p/1001",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void clipboardToggleKeepsTheProductLocallyWhenLoggedOut() throws Exception {
		ProductView view = ProductScreen.open(1001);
		// Logged out, the product starts outside the local clipboard.
		assertEquals(R.drawable.icon_clipboard_off, icon(view, R.id.middleFunctionImage));
		view.findViewById(R.id.middleFunctionLayout).performClick();
		AppHost.waitFor(() -> view.getString(R.string.addedToClipboard).equals(ShadowToast.getTextOfLatestToast()));
		AppHost.waitFor(() -> icon(view, R.id.middleFunctionImage) == R.drawable.icon_clipboardon);
		// Being logged out, the check reads the local clipboard.
		assertTrue(ProductUtils.isInClipboard(1001, view, view.mHandler));

		view.findViewById(R.id.middleFunctionLayout).performClick();
		AppHost.waitFor(() -> view.getString(R.string.removedFromClipboard).equals(ShadowToast.getTextOfLatestToast()));
		AppHost.waitFor(() -> icon(view, R.id.middleFunctionImage) == R.drawable.icon_clipboard_off);
		assertFalse(ProductUtils.isInClipboard(1001, view, view.mHandler));
	}

	@Test
	public void clipboardToggleUsesTheServerListWhenLoggedIn() throws Exception {
		// ProductScreen.menu(true) logs in through the login screen first, so the toggle goes to
		// the account's server list.
		ProductView view = ProductScreen.open(ProductScreen.menu(true), 1001);
		view.findViewById(R.id.middleFunctionLayout).performClick();
		AppHost.waitFor(() -> view.getString(R.string.addedToClipboard).equals(ShadowToast.getTextOfLatestToast()));
		AppHost.waitFor(() -> icon(view, R.id.middleFunctionImage) == R.drawable.icon_clipboardon);
		// The server list is read as raw JSON text, so the test looks for the id field and, after
		// removal, for an empty array "[]".
		assertTrue(ProductScreen.serverList().contains("\"Id\":1001"));

		view.findViewById(R.id.middleFunctionLayout).performClick();
		AppHost.waitFor(() -> view.getString(R.string.removedFromClipboard).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[]", ProductScreen.serverList());
	}

	@Test
	public void fullLocalClipboardTakesNoMoreProducts() throws Exception {
		ProductView view = ProductScreen.open(1001);
		// The local "clipboard" table is filled directly with 30 rows, ids 1 to 30, so the next
		// add hits the limit.
		ProductTableStore store = new ProductTableStore(view, "clipboard", null);
		for (int id = 1; id <= 30; id++) {
			store.insert(id, "p" + id, null, 1, 1, 0, 1, "", "1", false, "", "", 0);
		}
		view.findViewById(R.id.middleFunctionLayout).performClick();
		// The expected message is formatted with the app's configured locale, as the app formats
		// it, with 30 as the limit.
		String full = String.format(MainMenuActivity.getConfig(view).getLocale(), view.getString(R.string.maxClipboardElementsReached), 30);
		AppHost.waitFor(() -> full.equals(ShadowToast.getTextOfLatestToast()));
		// At the limit the product is not added and the icon stays off.
		assertFalse(ProductUtils.isInClipboard(1001, view, view.mHandler));
		assertEquals(R.drawable.icon_clipboard_off, icon(view, R.id.middleFunctionImage));
	}

	@Test
	public void offersLoadFailureOffersARetryThatLoadsThem() throws Exception {
		MainMenuActivity menu = ProductScreen.menu(false);
		// The product is fetched before the URL is swapped, since ProductScreen.listed needs the
		// server.
		Product product = ProductScreen.listed(menu, 1001);
		String api = ServerSettings.apiUrl;
		ServerSettings.apiUrl = AppHost.unreachableUrl();
		ProductView view;
		AlertDialog dialog;
		try {
			ProductListFragment.openProduct(menu, product, false);
			view = AppHost.next(menu, ProductView.class);
			String unreachable = menu.getString(R.string.NIOExc);
			// The wait keeps going while the latest dialog is missing, is not an AlertDialog or
			// has another message, and returns the dialog once its message is NIOExc.
			dialog = AppHost.waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
					&& unreachable.equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString())
					? (AlertDialog) ShadowAlertDialog.getLatestDialog() : null);
		} finally {
			ServerSettings.apiUrl = api;
		}
		// The failed load leaves the offer list empty.
		assertEquals(0, offers(view).offersAdapter.getCount());
		// The URL was restored in the finally block, so the retry button loads the offers from the
		// server.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> rows(view).contains("9350.5"));
		assertTrue(view.isOffersDownloaded());
	}
}
