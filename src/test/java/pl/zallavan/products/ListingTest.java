/*
 * Checks the product listing screens reached from the main menu: search results and their rows,
 * the did-you-mean suggestion, an empty result, a retry after a network error, the in-listing sort
 * page and the bestsellers list. Listing.search types and submits a query and waits for the
 * listing to load. Listing.names lays the list out tall until no more pages arrive, so every
 * comparison sees the whole list and not only the first page. The sorted helper drives the sort
 * page: the right bar button moves the pager to page 2, a choice and confirm return it to page 1,
 * and then the list is read in full again.
 */
package pl.zallavan.products;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.config.ServerSettings;
import pl.zallavan.product.Product;
import pl.zallavan.product.ProductView;
import pl.zallavan.search.SearchActivity;
import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class ListingTest {

	@Test
	public void searchResultsListing() throws Exception {
		ProductListingFragmentActivity listing = Listing.search(AppHost.start(), "nova");
		ListView list = Listing.list(listing);
		// The four results come back in the server's default order for "nova".
		assertEquals(Arrays.asList("Nova X5 Akıllı Telefon 64 GB", "Nova X5 Pro Akıllı Telefon 128 GB",
				"Nova Book 14 Dizüstü Bilgisayar", "Silikon Telefon Kılıfı Nova X5"), Listing.names(list));
		View row = list.getChildAt(0);
		assertEquals("Nova X5 Akıllı Telefon 64 GB", ((TextView) row.findViewById(R.id.productName)).getText().toString());
		// The price line joins the "from" price, with a comma decimal, the currency and the shop
		// count.
		assertEquals("from 8749,00 TL, in 4 shops", ((TextView) row.findViewById(R.id.productPriceAndShop)).getText().toString());
		assertEquals("3 opinions", ((TextView) row.findViewById(R.id.productOpinions)).getText().toString());
		ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
		// The thumbnail bitmap arrives after the row is shown, so the test waits until the image
		// is a bitmap wider than 1 pixel.
		AppHost.waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() > 1);
		assertEquals(0, ((ViewAnimator) row.findViewById(R.id.thumbArea)).getDisplayedChild());

		// Tapping the row starts ProductView with the product as a Serializable extra and a
		// pl.zallavan viewProduct URI carrying its id.
		row.findViewById(R.id.productWholeLL).performClick();
		Intent open = shadowOf(listing).getNextStartedActivity();
		assertEquals(ProductView.class.getName(), open.getComponent().getClassName());
		assertEquals(1001L, ((Product) open.getSerializableExtra("product")).getId());
		assertEquals("pl.zallavan://viewProduct?pid=1001", open.getDataString());
	}

	@Test
	public void didYouMeanAndNoResults() throws Exception {
		MainMenuActivity menu = AppHost.start();
		ProductListingFragmentActivity listing = Listing.search(menu, "nvoa");
		// The misspelled query still yields the four results, along with a suggestion line.
		assertEquals(4, Listing.names(Listing.list(listing)).size());
		TextView suggestion = listing.pagerAdapter.getProductsFragment().suggestionView;
		assertEquals(View.VISIBLE, suggestion.getVisibility());
		assertEquals("Did you mean: nova?", suggestion.getText().toString());

		// A second search from the same menu gives no products: emptyViewAnimator shows child 1
		// and the suggestion is hidden.
		listing = Listing.search(menu, "qqqzzz");
		View page = listing.pagerAdapter.getProductsFragment().getView();
		assertEquals(1, ((ViewAnimator) page.findViewById(R.id.emptyViewAnimator)).getDisplayedChild());
		assertEquals("No products found.", ((TextView) page.findViewById(R.id.noElements)).getText().toString());
		assertEquals(View.GONE, listing.pagerAdapter.getProductsFragment().suggestionView.getVisibility());
	}

	@Test
	public void retryAfterNetworkError() throws Exception {
		MainMenuActivity menu = AppHost.start();
		menu.findViewById(R.id.searchButton).performClick();
		SearchActivity search = AppHost.next(menu, SearchActivity.class);
		((EditText) search.findViewById(R.id.searchEdit)).setText("orion");
		String api = ServerSettings.apiUrl;
		// The URL is unreachable only for the click that starts the listing; the finally block
		// restores it before the retry.
		ServerSettings.apiUrl = AppHost.unreachableUrl();
		ProductListingFragmentActivity listing;
		AlertDialog dialog;
		try {
			search.findViewById(R.id.searchButton).performClick();
			listing = AppHost.next(search, ProductListingFragmentActivity.class);
			// The test waits until an alert dialog is shown and takes it.
			dialog = AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			ServerSettings.apiUrl = api;
		}
		assertEquals(listing.getString(R.string.NIOExc), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With the URL restored, the retry button loads the two results for "orion".
		assertEquals(Arrays.asList("Orion Air 13 Dizüstü Bilgisayar", "Orion S2 Akıllı Telefon 32 GB"), Listing.names(Listing.list(listing)));
	}

	static List<String> sorted(ProductListingFragmentActivity listing, int group, int button) throws Exception {
		listing.findViewById(R.id.rightFunctionLayout).performClick();
		// The right bar button moves the listing's pager to the sort page, index 2.
		assertEquals(2, Listing.page(listing));
		View sort = listing.pagerAdapter.getItem(2).getView();
		sort.findViewById(group).findViewById(button).performClick();
		sort.findViewById(R.id.rightButton).performClick();
		// Confirming returns to page 1, the products page, and names then rereads every page in
		// the new order.
		assertEquals(1, Listing.page(listing));
		return Listing.names(Listing.list(listing));
	}

	static List<Double> values(ListView list, boolean price) {
		List<Double> values = new ArrayList<Double>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Product product = (Product) list.getAdapter().getItem(i);
			// The price is compared by its minimum, since a product can have several offers.
			values.add(price ? product.getPriceMin() : product.getRating());
		}
		return values;
	}

	@Test
	public void sortEachOrderBothDirections() throws Exception {
		ProductListingFragmentActivity listing = Listing.search(AppHost.start(), "telefon");
		ListView list = Listing.list(listing);
		List<String> popular = Listing.names(list);
		// "telefon" returns five products, and the default order is kept as the reference.
		assertEquals(5, popular.size());

		List<String> az = sorted(listing, R.id.nameSortGroup, R.id.sortUp);
		List<String> expected = new ArrayList<String>(popular);
		// Ascending by name must equal Java's natural String order, which compares UTF-16 code
		// units and is case-sensitive.
		Collections.sort(expected);
		assertEquals(expected, az);
		Collections.reverse(expected);
		assertEquals(expected, sorted(listing, R.id.nameSortGroup, R.id.sortDown));

		for (int group : new int[] {R.id.priceSortGroup, R.id.ratingSortGroup}) {
			sorted(listing, group, R.id.sortUp);
			// values reads the adapter after sorted has already waited for all pages, so the full
			// list is compared.
			List<Double> values = values(list, group == R.id.priceSortGroup);
			List<Double> ascending = new ArrayList<Double>(values);
			Collections.sort(ascending);
			assertEquals(ascending, values);
			// The first and last values must differ, so a list of equal values cannot pass as
			// sorted.
			assertNotEquals(ascending.get(0), ascending.get(4));
			sorted(listing, group, R.id.sortDown);
			Collections.reverse(ascending);
			assertEquals(ascending, values(list, group == R.id.priceSortGroup));
		}

		List<String> least = sorted(listing, R.id.popularitySortGroup, R.id.sortUp);
		Collections.reverse(least);
		// Popularity ascending is the default order reversed, and descending is the default order
		// itself.
		assertEquals(popular, least);
		assertEquals(popular, sorted(listing, R.id.popularitySortGroup, R.id.sortDown));

		// Cancel discards the choice: the list keeps its order.
		listing.findViewById(R.id.rightFunctionLayout).performClick();
		View sort = listing.pagerAdapter.getItem(2).getView();
		sort.findViewById(R.id.nameSortGroup).findViewById(R.id.sortUp).performClick();
		// The left button cancels, which returns to page 1 without applying the name sort chosen
		// just before.
		sort.findViewById(R.id.leftButton).performClick();
		assertEquals(1, Listing.page(listing));
		assertEquals(popular, Listing.names(list));
	}

	@Test
	public void bestsellers() throws Exception {
		MainMenuActivity menu = AppHost.start();
		menu.findViewById(R.id.bestSellersButton).performClick();
		BestsellersActivity best = AppHost.next(menu, BestsellersActivity.class);
		ListView list = (ListView) best.findViewById(android.R.id.list);
		// The first page holds 10 items; names then loads the rest, 18 in all.
		AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		List<String> names = Listing.names(list);
		assertEquals(18, names.size());
		assertEquals("Nova X5 Akıllı Telefon 64 GB", names.get(0));
		assertEquals("Nova X5 Pro Akıllı Telefon 128 GB", names.get(1));
		// One product is checked to be absent from the bestsellers, and the image button bar is
		// hidden on this screen.
		assertFalse(names.contains("Masaj Yağı Seti"));
		assertEquals(View.GONE, best.findViewById(R.id.imageButtonBar).getVisibility());
	}
}
