/*
 * Robolectric tests that drive the filters page of a product listing through its views. Each test
 * runs a search, opens the filters page, and works a detail panel by tapping rows, ticking
 * options, typing bounds or picking spinner items. It then checks the summary chips and the
 * product names the listing shows. The helpers follow a fixed order: open the page, open a panel,
 * press the right button once to return to the filter list, and press it again to apply and go
 * back to the products. Listing.page reads 0 while the filters are shown and 1 after that. Every
 * helper that changes the page waits until the right button is enabled again, so the next step
 * reads a settled list.
 */
package pl.zallavan.filter;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.products.Listing;
import pl.zallavan.products.ProductListingFragmentActivity;
import pl.zallavan.utils.EroticConfirmationDialog;
import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

	/**
	 * The names a search for "telefon" lists, in the order it lists them. Assertions compare whole
	 * lists in this order, so a product left out or moved fails the check.
	 */
	static final String X5 = "Nova X5 Akıllı Telefon 64 GB", PRO = "Nova X5 Pro Akıllı Telefon 128 GB",
			ORION = "Orion S2 Akıllı Telefon 32 GB", PIXA = "Pixa Lite Akıllı Telefon 64 GB", CASE = "Silikon Telefon Kılıfı Nova X5";

	/** The filters page as the list's "filters" button opens it, once its filter list has loaded. */
	static CategoryFiltersFragment openFilters(ProductListingFragmentActivity listing) throws Exception {
		// The middle button of the listing's bar opens the filters. The page check that follows
		// confirms the filters took over before the wait for their list.
		listing.findViewById(R.id.middleFunctionLayout).performClick();
		assertEquals(0, Listing.page(listing));
		return loaded(Listing.filters(listing));
	}

	/**
	 * Waits until the list holds filter rows (a FilterListAdapter, not a category level) and the
	 * right button is enabled. Clearing all filters reloads the list, so tests call this again
	 * after the clear button.
	 */
	static CategoryFiltersFragment loaded(CategoryFiltersFragment filters) throws Exception {
		AppHost.waitFor(() -> filters.getListView().getAdapter() instanceof FilterListAdapter
				&& filters.getView().findViewById(R.id.rightButton).isEnabled());
		return filters;
	}

	/** Taps a row of the filter list (by its name) and gives the detail panel. */
	static View panel(CategoryFiltersFragment filters, String name) throws Exception {
		// Asks the adapter for a fresh row view at each position, so names are read whether or not
		// the list has been laid out. The first row whose name matches is the one tapped.
		ListView list = filters.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.filterName)).getText().toString())) {
				list.performItemClick(null, i, i);
				// A wait whose condition is always true, run once before the panel view is read.
				AppHost.waitFor(() -> true);
				return filters.getView().findViewById(R.id.filterDetailsVA);
			}
		}
		// A name that matches no row fails the test and reports the missing name.
		throw new AssertionError("no filter " + name);
	}

	/**
	 * On a detail panel this returns to the filter list. On the filter list it applies the filters
	 * and returns to the listing. Either way it waits for the right button to be enabled again.
	 */
	static void ok(CategoryFiltersFragment filters) throws Exception {
		filters.getView().findViewById(R.id.rightButton).performClick();
		AppHost.waitFor(() -> filters.getView().findViewById(R.id.rightButton).isEnabled());
	}

	/** The chips of a filter row. */
	static List<TextView> chips(CategoryFiltersFragment filters, int row) {
		ListView list = filters.getListView();
		List<TextView> chips = new ArrayList<TextView>();
		// Rows are indexed as the tests use them: 0 is the price, 1 the location and 2 the brand.
		// For example, a typed upper bound of 9000 gives row 0 the single chip "to 9000". A row
		// with no chosen values gives an empty list.
		collect(list.getAdapter().getView(row, null, list).findViewById(R.id.filterCloudLL), chips);
		return chips;
	}

	/**
	 * Walks the cloud depth first and adds every TextView leaf in layout order. Any view that is
	 * not a TextView is cast to ViewGroup, so the cloud must hold only these two kinds.
	 */
	static void collect(View view, List<TextView> chips) {
		if (view instanceof TextView) {
			chips.add((TextView) view);
		} else {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), chips);
			}
		}
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	/** Ticks the option rows of an attribute panel by their names. */
	static void tick(View panel, String... options) {
		// Each matching box is clicked, which toggles it, so ticking an option that is already
		// ticked clears it. Names that match no row are ignored without failing.
		ListView list = (ListView) panel.findViewById(R.id.filterMultiList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			CheckBox box = (CheckBox) row.findViewById(R.id.multiCheckBox);
			if (Arrays.asList(options).contains(text(box))) {
				box.performClick();
			}
		}
	}

	@Test
	public void filtersApplyAndClearAll() throws Exception {
		// With no filters, all five phone-search products are listed.
		ProductListingFragmentActivity listing = Listing.search(AppHost.start(), "telefon");
		assertEquals(Arrays.asList(X5, PRO, ORION, PIXA, CASE), Listing.names(Listing.list(listing)));

		CategoryFiltersFragment filters = openFilters(listing);
		// The brand panel is ticked, then the right button returns to the list before the price
		// panel is opened.
		tick(panel(filters, "Marka"), "Nova");
		ok(filters);
		((EditText) panel(filters, "Fiyat").findViewById(R.id.toFilterEdit)).setText("9000");
		ok(filters);
		assertEquals("to 9000", text(chips(filters, 0).get(0)));
		assertEquals("Nova", text(chips(filters, 2).get(0)));
		// This second press on the filter list applies both filters. Only X5 and CASE meet the
		// brand and the price limit together.
		ok(filters);
		assertEquals(1, Listing.page(listing));
		assertEquals(Arrays.asList(X5, CASE), Listing.names(Listing.list(listing)));

		filters = openFilters(listing);
		// Clearing reloads the filter list, so loaded waits for the new list before the empty chip
		// rows are read.
		filters.getView().findViewById(R.id.filtersClearButton).performClick();
		assertTrue(chips(loaded(filters), 0).isEmpty());
		assertTrue(chips(filters, 2).isEmpty());
		ok(filters);
		assertEquals(1, Listing.page(listing));
		// Applying the cleared filters brings back all five products.
		assertEquals(5, Listing.names(Listing.list(listing)).size());
	}

	@Test
	public void priceRangeButtonsAndTypedBounds() throws Exception {
		ProductListingFragmentActivity listing = Listing.search(AppHost.start(), "telefon");
		CategoryFiltersFragment filters = openFilters(listing);
		View panel = panel(filters, "Fiyat");
		RadioGroup buttons = (RadioGroup) panel.findViewById(R.id.rangeRadioGroup);
		EditText from = (EditText) panel.findViewById(R.id.fromFilterEdit), to = (EditText) panel.findViewById(R.id.toFilterEdit);
		// The price panel offers three range buttons. The expected values below are "from|to"
		// pairs: the first button sets only an upper bound of 4500, the middle one sets both
		// bounds, and the last sets only a lower bound of 8500.
		assertEquals(3, buttons.getChildCount());
		String[] expected = {"|4500", "4500|8500", "8500|"};
		for (int i = 0; i < 3; i++) {
			// Each click overwrites both fields, so after the loop the last button's values remain
			// and give the single chip "from 8500".
			buttons.getChildAt(i).performClick();
			assertEquals(expected[i], from.getText() + "|" + to.getText());
		}
		ok(filters);
		assertEquals("from 8500", text(chips(filters, 0).get(0)));
		ok(filters);
		// A lower bound of 8500 leaves only X5 and PRO.
		assertEquals(Arrays.asList(X5, PRO), Listing.names(Listing.list(listing)));

		// Bounds typed the wrong way round are put in order.
		filters = openFilters(listing);
		panel = panel(filters, "Fiyat");
		((EditText) panel.findViewById(R.id.fromFilterEdit)).setText("9000");
		((EditText) panel.findViewById(R.id.toFilterEdit)).setText("5000");
		ok(filters);
		assertEquals("from 5000", text(chips(filters, 0).get(0)));
		assertEquals("to 9000", text(chips(filters, 0).get(1)));
		ok(filters);
		// The swapped range of 5000 to 9000 leaves X5 and PIXA.
		assertEquals(Arrays.asList(X5, PIXA), Listing.names(Listing.list(listing)));
	}

	@Test
	public void rangeAttributeAndLocation() throws Exception {
		ProductListingFragmentActivity listing = Listing.search(AppHost.start(), "telefon");
		CategoryFiltersFragment filters = openFilters(listing);
		// The memory option is ticked, then two presses follow: one returns to the list and one
		// applies. ORION is the product left out.
		tick(panel(filters, "Hafıza"), "64 - 128 GB");
		ok(filters);
		ok(filters);
		assertEquals(Arrays.asList(X5, PRO, PIXA), Listing.names(Listing.list(listing)));

		// The spinners: from 32 GB to 64 GB replaces the ticked range.
		filters = openFilters(listing);
		View panel = panel(filters, "Hafıza");
		Spinner min = (Spinner) panel.findViewById(R.id.minFilterSpinner), max = (Spinner) panel.findViewById(R.id.maxFilterSpinner);
		// These are adapter positions, not sizes. The wait after each selection lets the panel
		// react before the next step.
		min.setSelection(1);
		AppHost.waitFor(() -> true);
		max.setSelection(2);
		AppHost.waitFor(() -> true);
		ok(filters);
		ok(filters);
		// With the spinners in place of the ticked option, the 32 GB ORION is back and the 128 GB
		// PRO is out.
		assertEquals(Arrays.asList(X5, ORION, PIXA), Listing.names(Listing.list(listing)));

		// The location: only shops with a branch in Ankara.
		filters = openFilters(listing);
		// The clear comes first so the memory filter from above does not also narrow the location
		// result.
		filters.getView().findViewById(R.id.filtersClearButton).performClick();
		panel = panel(loaded(filters), "Konum");
		ListView cities = (ListView) panel.findViewById(R.id.singleChoiceList);
		int ankara = -1;
		// Finds the city's position in the single-choice list. If the city is listed twice, the
		// last match is kept.
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			if ("Ankara".equals(cities.getAdapter().getItem(i))) {
				ankara = i;
			}
		}
		cities.performItemClick(null, ankara, ankara);
		ok(filters);
		// The chosen city shows as the one chip of row 1. Applying it leaves out only PIXA.
		assertEquals("Ankara", text(chips(filters, 1).get(0)));
		ok(filters);
		assertEquals(Arrays.asList(X5, PRO, ORION, CASE), Listing.names(Listing.list(listing)));
	}

	@Test
	public void cancelDiscardsAndChipRemoves() throws Exception {
		ProductListingFragmentActivity listing = Listing.search(AppHost.start(), "telefon");
		CategoryFiltersFragment filters = openFilters(listing);
		// Two brands are ticked and the right button returns to the list, but nothing is applied
		// yet.
		tick(panel(filters, "Marka"), "Orion", "Pixa");
		ok(filters);
		// The left button cancels, so the reopened filters show no brand chips and all five
		// products stay listed.
		filters.getView().findViewById(R.id.leftButton).performClick();
		assertEquals(1, Listing.page(listing));
		assertTrue(chips(openFilters(listing), 2).isEmpty());
		assertEquals(5, Listing.names(Listing.list(listing)).size());

		// This time the same ticks are applied with the second press, leaving ORION and PIXA.
		tick(panel(filters, "Marka"), "Orion", "Pixa");
		ok(filters);
		ok(filters);
		assertEquals(Arrays.asList(ORION, PIXA), Listing.names(Listing.list(listing)));

		// A cancel after an apply goes back to what was applied.
		openFilters(listing);
		// A third brand is added on top of the applied two, giving three chips, and then
		// cancelled.
		tick(panel(filters, "Marka"), "Nova");
		ok(filters);
		assertEquals(3, chips(filters, 2).size());
		filters.getView().findViewById(R.id.leftButton).performClick();
		assertEquals(1, Listing.page(listing));
		// The cancel restores the state of the last apply: two brands and their two products.
		assertEquals(Arrays.asList(ORION, PIXA), Listing.names(Listing.list(listing)));

		List<TextView> chips = chips(openFilters(listing), 2);
		assertEquals(2, chips.size());
		assertEquals("Orion", text(chips.get(0)));
		// Tapping a chip removes that value. The list reloads with one brand chip left, and
		// applying it leaves only PIXA.
		chips.get(0).performClick();
		assertEquals(1, chips(loaded(filters), 2).size());
		ok(filters);
		assertEquals(Arrays.asList(PIXA), Listing.names(Listing.list(listing)));
	}

	/** Waits for the category level that replaces the list's adapter (old: the one shown before) and gives its rows. */
	static String rows(CategoryFiltersFragment filters, Object old) throws Exception {
		ListView list = filters.getListView();
		// Waits for a category level that is not the adapter passed in, so a tap is not taken as
		// done while the old level is still shown. Passing null accepts any category adapter,
		// including the one already on screen.
		AppHost.waitFor(() -> list.getAdapter() instanceof pl.zallavan.categories.CategoryAdapter && list.getAdapter() != old
				&& filters.getView().findViewById(R.id.rightButton).isEnabled());
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView count = (TextView) row.findViewById(R.id.productsCount);
			// Rows are joined as name plus count, with count added only where a row has a count
			// view. For example, the level under Elektronik reads "Elektronik, Telefonlar(3),
			// Bilgisayarlar(1)": row 0 is the parent with no count, and the children carry theirs.
			rows.append(i > 0 ? ", " : "").append(AppHost.shownText((TextView) row.findViewById(R.id.categoryName))).append(count == null ? "" : AppHost.shownText(count));
		}
		return rows.toString();
	}

	/** Taps a row of the category level; gives the adapter it was shown with. */
	static Object tapRow(CategoryFiltersFragment filters, int position) {
		// The adapter is read before the tap so the caller can hand it to rows as the level to
		// wait past.
		Object shown = filters.getListView().getAdapter();
		filters.getListView().performItemClick(null, position, position);
		return shown;
	}

	@Test
	public void categoryBrowsingInSearchAndListing() throws Exception {
		MainMenuActivity menu = AppHost.start();
		ProductListingFragmentActivity listing = Listing.search(menu, "nova");
		// The left button of the listing's bar opens the category level of the filters page.
		listing.findViewById(R.id.leftFunctionLayout).performClick();
		CategoryFiltersFragment filters = Listing.filters(listing);
		// For the search, the top level holds one category holding all four matches. Tapping row 0
		// goes down into it, and tapping row 2 goes down into its second child.
		assertEquals("Elektronik(4)", rows(filters, null));
		assertEquals("Elektronik, Telefonlar(3), Bilgisayarlar(1)", rows(filters, tapRow(filters, 0)));
		assertEquals("Bilgisayarlar, Dizüstü Bilgisayarlar(1)", rows(filters, tapRow(filters, 2)));
		// Row 0 of a child level is its parent. Tapping it goes back up one level, to the same
		// rows seen before.
		tapRow(filters, 0);
		assertEquals("Elektronik, Telefonlar(3), Bilgisayarlar(1)", rows(filters, null));
		assertEquals("Bilgisayarlar, Dizüstü Bilgisayarlar(1)", rows(filters, tapRow(filters, 2)));
		// Applying sets the listing's category to the chosen level and limits the search to it,
		// leaving one product.
		ok(filters);
		assertEquals(1, Listing.page(listing));
		assertEquals("12", listing.getCategory().getId());
		assertEquals(Arrays.asList("Nova Book 14 Dizüstü Bilgisayar"), Listing.names(Listing.list(listing)));

		// In a category listing: the listing of Elektronik, down into Telefonlar, back up with Back, into Bilgisayarlar.
		menu.findViewById(R.id.categoriesButton).performClick();
		pl.zallavan.categories.CategoriesActivity categories = AppHost.next(menu, pl.zallavan.categories.CategoriesActivity.class);
		ListView tree = (ListView) categories.findViewById(android.R.id.list);
		AppHost.waitFor(() -> tree.getAdapter().getCount() > 0);
		// The offers button of the first tree row opens that category's own listing. Its counts
		// cover the whole category, not a search, so they differ from the ones above.
		tree.getAdapter().getView(0, null, tree).findViewById(R.id.listOffers).performClick();
		listing = AppHost.next(categories, ProductListingFragmentActivity.class);
		AppHost.waitFor(() -> true);
		listing.findViewById(R.id.leftFunctionLayout).performClick();
		filters = Listing.filters(listing);
		assertEquals("Elektronik, Telefonlar(6), Bilgisayarlar(3), Ses ve Görüntü(2)", rows(filters, null));
		assertEquals("Telefonlar, Akıllı Telefonlar(4), Telefon Aksesuarları(2)", rows(filters, tapRow(filters, 1)));
		// Back on the listing goes up a category level inside the filters instead of leaving the
		// screen.
		listing.onBackPressed();
		assertEquals("Elektronik, Telefonlar(6), Bilgisayarlar(3), Ses ve Görüntü(2)", rows(filters, null));
		assertEquals("Bilgisayarlar, Dizüstü Bilgisayarlar(2), Tabletler(1)", rows(filters, tapRow(filters, 2)));
		ok(filters);
		assertEquals(1, Listing.page(listing));
		// The three products match the count of 3 shown for Bilgisayarlar at the level above.
		assertEquals(3, Listing.names(Listing.list(listing)).size());
	}

	@Test
	public void restrictedCategoryInFiltersAsksConfirmation() throws Exception {
		MainMenuActivity menu = AppHost.start();
		ProductListingFragmentActivity listing = Listing.search(menu, "seti");
		// The search finds nothing, because the matching products sit in the restricted category.
		assertTrue(Listing.names(Listing.list(listing)).isEmpty());

		menu.findViewById(R.id.categoriesButton).performClick();
		pl.zallavan.categories.CategoriesActivity categories = AppHost.next(menu, pl.zallavan.categories.CategoriesActivity.class);
		ListView tree = (ListView) categories.findViewById(android.R.id.list);
		AppHost.waitFor(() -> tree.getAdapter().getCount() > 0);
		tree.getAdapter().getView(0, null, tree).findViewById(R.id.listOffers).performClick();
		listing = AppHost.next(categories, ProductListingFragmentActivity.class);
		AppHost.waitFor(() -> true);
		listing.findViewById(R.id.leftFunctionLayout).performClick();
		CategoryFiltersFragment filters = Listing.filters(listing);
		rows(filters, null);
		// The first level is kept so that rows can wait past it after Back moves up to the root.
		Object elektronik = filters.getListView().getAdapter();
		listing.onBackPressed();
		assertEquals("Elektronik(11), Ev ve Yaşam(5), Spor ve Outdoor(2), Yetişkin(2)", rows(filters, elektronik));
		// Row 3 is the restricted category. Tapping it shows a confirmation dialog, found by its
		// fragment tag, before the level opens.
		Object root = tapRow(filters, 3);
		AppHost.waitFor(() -> true);
		EroticConfirmationDialog dialog = (EroticConfirmationDialog) listing.getSupportFragmentManager().findFragmentByTag("UpdateAppDialog");
		dialog.getView().findViewById(R.id.enter).performClick();
		// Once the enter button is pressed, the restricted category's child level is shown.
		assertEquals("Yetişkin, Yetişkin Ürünleri(2)", rows(filters, root));

		// The ticked box is remembered: a search now includes the restricted products.
		listing = Listing.search(menu, "seti");
		assertEquals(Arrays.asList("Masaj Yağı Seti", "Romantik Hediye Seti"), Listing.names(Listing.list(listing)));
	}
}
