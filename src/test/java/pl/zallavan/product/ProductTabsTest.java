/*
 * Checks the three tabs of the product screen. Each test opens a product the way a list row does,
 * through ProductScreen.open, which waits for the offers and products to download: product 1001
 * for offers, about and opinions, and product 1004 for a product with no opinions. The offers test
 * covers the gallery, the paged offer list, the shop link (first with nothing to handle it, then
 * with a browser registered in Robolectric's package manager) and the variants expander. The about
 * test makes the first load fail by swapping the static ServerSettings.apiUrl and restores it in a
 * finally block before retrying.
 */
package pl.zallavan.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.zallavan.AppHost;
import pl.zallavan.config.ServerSettings;
import pl.zallavan.shops.ProductOffer;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class ProductTabsTest {

	/** The list row that shows the offer at this adapter position. */
	static View row(ListView list, int position) {
		AppHost.laidOut(list);
		// getChildAt counts only the child views now on screen, header rows included, so the
		// adapter position is shifted by the header count and by the first visible position:
		// position 2 with one header while position 0 is first visible gives child 3.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	@Test
	public void offersTabListsPagesOpensShopLinksAndExpandsVariants() throws Exception {
		ProductView view = ProductScreen.open(1001);
		ProductOffersFragment fragment = ProductViewTest.offers(view);
		// The gallery adapter is set after the screen opens, so its count is read only once it
		// exists; product 1001 has three gallery images.
		AppHost.waitFor(() -> fragment.galleryAdapter != null);
		assertEquals(3, fragment.galleryAdapter.getCount());
		assertEquals(View.VISIBLE, fragment.galleryIndicator.getVisibility());

		ListView list = fragment.getListView();
		AppHost.laidOut(list);
		// the rows near the end ask for the next page; an empty page ends the paging
		AppHost.waitFor(() -> !fragment.offersAdapter.getApiMethod().isAuthorized());
		// Paging has stopped by now, so row 2 and adapter item 2 show the same offer.
		View offerRow = row(list, 2);
		ProductOffer offer = (ProductOffer) fragment.offersAdapter.getItem(2);
		// On screen the price has a comma decimal separator and two decimals, unlike the raw
		// double that ProductViewTest.rows prints.
		assertEquals("8999,90", ((TextView) offerRow.findViewById(R.id.price)).getText().toString());

		// Nothing resolves the shop link yet, so the click shows the noBrowserMessage dialog
		// instead of starting an activity; it is dismissed before a browser is registered.
		offerRow.findViewById(R.id.offerRL).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals(view.getString(R.string.noBrowserMessage), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		// The registered intent must match the one the row sends: ACTION_VIEW on apiUrl + "o/" +
		// offer id, so an offer with id 5 gives "<apiUrl>o/5".
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerSettings.apiUrl + "o/" + offer.getId()));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(view.getPackageManager()).addResolveInfoForIntent(browse, browser);
		offerRow.findViewById(R.id.offerRL).performClick();
		// Only the data URI is compared, so the started intent may carry other fields too.
		assertEquals(browse.getData(), shadowOf(view).getNextStartedActivity().getData());

		ViewAnimator arrows = (ViewAnimator) offerRow.findViewById(R.id.arrowAnimator);
		// In the arrow animator, child 1 is the collapsed arrow and child 2 the expanded one.
		assertEquals(1, arrows.getDisplayedChild());
		offerRow.findViewById(R.id.expandVariants).performClick();
		assertEquals(2, arrows.getDisplayedChild());
		ViewGroup variants = (ViewGroup) offerRow.findViewById(R.id.variantsList);
		// Expanding fills variantsList with four rows, and the third is the white variant.
		assertEquals(4, variants.getChildCount());
		assertEquals("Nova X5 Akıllı Telefon 64 GB - Beyaz", ((TextView) variants.getChildAt(2).findViewById(R.id.productName)).getText().toString());
		offerRow.findViewById(R.id.hideVariants).performClick();
		// The test waits for the arrow to return to child 1, and only then checks that the variant
		// rows are removed.
		AppHost.waitFor(() -> arrows.getDisplayedChild() == 1);
		assertEquals(0, variants.getChildCount());
	}

	@Test
	public void aboutTabShowsDescriptionAndSpecificationAndRetriesAfterError() throws Exception {
		ProductView view = ProductScreen.open(1001);
		// Pager page 1 is the about tab, the same index as header tab child 1 clicked below.
		ProductAboutFragment about = (ProductAboutFragment) view.pagerAdapter.getItem(1);
		String api = ServerSettings.apiUrl;
		// The URL is unreachable only while the tab first loads, so contentAnimator ends on child
		// 2, the error state with the retry button; the finally block restores it even if the wait
		// fails.
		ServerSettings.apiUrl = AppHost.unreachableUrl();
		try {
			((ViewGroup) view.findViewById(R.id.product_header_tab)).getChildAt(1).performClick();
			AppHost.waitFor(() -> about.contentAnimator.getDisplayedChild() == 2);
		} finally {
			ServerSettings.apiUrl = api;
		}
		// With the about tab selected, the left bar button becomes share and the right one is
		// hidden.
		assertEquals(view.getString(R.string.shareLow), ProductViewTest.text(view, R.id.leftFunctionText));
		assertEquals(View.GONE, view.findViewById(R.id.rightFunctionLayout).getVisibility());

		// The retry runs with the real URL restored, so the animator moves to child 0, the loaded
		// content.
		about.rootView.findViewById(R.id.error_refresh_categories_button).performClick();
		AppHost.waitFor(() -> about.contentAnimator.getDisplayedChild() == 0);
		// The description and specification are HTML passed to loadDataWithBaseURL, which
		// Robolectric's WebView shadow records.
		String description = shadowOf(about.descriptionWebView).getLastLoadDataWithBaseURL().data;
		assertTrue(description, description.contains("Nova X5, 6,1 inç ekranı"));
		String specification = shadowOf(about.specificationWebView).getLastLoadDataWithBaseURL().data;
		assertTrue(specification, specification.contains("Genel") && specification.contains("Ekran: <span"));
		assertTrue(specification.contains("6,1 inç"));
	}

	@Test
	public void opinionsTabListsOpinionsAndBackClosesTheDetailsPanel() throws Exception {
		ProductView view = ProductScreen.open(1001);
		((ViewGroup) view.findViewById(R.id.product_header_tab)).getChildAt(2).performClick();
		OpinionsFragment opinions = (OpinionsFragment) view.pagerAdapter.getItem(2);
		ListView list = opinions.getListView();
		// The wait needs both the three items and a filled author text in the first row, because
		// the count can be right before the row is bound.
		AppHost.waitFor(() -> opinions.adapter.getCount() == 3
				&& ((TextView) row(list, 0).findViewById(R.id.author)).getText().length() > 0);
		assertEquals("Ayşe K.,", ((TextView) row(list, 0).findViewById(R.id.author)).getText().toString());

		// performItemClick takes the row view, adapter position 1 and id 1, which opens the second
		// opinion in the details panel.
		list.performItemClick(row(list, 1), 1, 1);
		View details = opinions.getView().findViewById(R.id.opinionDetails);
		assertEquals(View.VISIBLE, details.getVisibility());
		// the panel lies over the list: its background hides the rows under it
		assertEquals(255, details.getBackground().getCurrent().getAlpha());
		assertEquals("Mehmet T.,", ((TextView) details.findViewById(R.id.author)).getText().toString());
		assertEquals("Gece çekimi", ((TextView) details.findViewById(R.id.sopinionConsText)).getText().toString());
		assertEquals(View.VISIBLE, details.findViewById(R.id.productFamilyRL).getVisibility());

		// The first back press only hides the details panel and the activity stays; the second one
		// finishes it.
		view.onBackPressed();
		assertEquals(View.GONE, details.getVisibility());
		assertFalse(view.isFinishing());
		view.onBackPressed();
		assertTrue(view.isFinishing());
	}

	@Test
	public void opinionsTabOfAProductWithoutOpinionsSaysSo() throws Exception {
		ProductView view = ProductScreen.open(1004);
		((ViewGroup) view.findViewById(R.id.product_header_tab)).getChildAt(2).performClick();
		View tab = view.pagerAdapter.getItem(2).getView();
		ViewAnimator states = (ViewAnimator) tab.findViewById(R.id.emptyViewAnimator);
		// Product 1004 has no opinions, so emptyViewAnimator switches to child 1, which holds the
		// noElements text.
		AppHost.waitFor(() -> states.getDisplayedChild() == 1);
		assertEquals(view.getString(R.string.noOpinions), ((TextView) tab.findViewById(R.id.noElements)).getText().toString());
	}
}
