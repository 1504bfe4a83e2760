/*
 * Exercises category browsing under Robolectric. open, shown and tap drive the list: shown waits
 * until a level is displayed and reads every row's name, and tap clicks a row. With them the tests
 * walk down and back up the tree, open listings from a leaf and from a row's list icon, and
 * recover from a failed load. They also check the confirmation dialog that guards a restricted
 * category and whether its choice is remembered.
 */
package pl.zallavan.categories;

import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.config.ServerSettings;
import pl.zallavan.products.Listing;
import pl.zallavan.products.ProductListingFragmentActivity;
import pl.zallavan.utils.EroticConfirmationDialog;
import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	/**
	 * Enters the categories screen from the main menu and waits for the top level before handing
	 * it back.
	 */
	static CategoriesActivity open(MainMenuActivity menu) throws Exception {
		menu.findViewById(R.id.categoriesButton).performClick();
		CategoriesActivity categories = AppHost.next(menu, CategoriesActivity.class);
		shown(categories);
		return categories;
	}

	/** Waits for the level to show and gives its rows' names (the first is the return row inside a category). */
	static List<String> shown(CategoriesActivity categories) throws Exception {
		ViewAnimator flipper = (ViewAnimator) categories.findViewById(R.id.categoriesFlipper);
		ListView list = (ListView) categories.findViewById(android.R.id.list);
		// The flipper must have left child 0 and the list must hold rows before any name is read.
		AppHost.waitFor(() -> flipper.getDisplayedChild() != 0 && list.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is inflated through the adapter, so rows outside the visible area are read
			// too.
			names.add(AppHost.shownText((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.categoryName)));
		}
		return names;
	}

	static void tap(CategoriesActivity categories, int position) {
		ListView list = (ListView) categories.findViewById(android.R.id.list);
		// The position doubles as the row id, since performItemClick takes both.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void categoryTree() throws Exception {
		CategoriesActivity categories = open(AppHost.start());
		// The top level has no return row, so its four names are the categories themselves.
		assertEquals(Arrays.asList("Elektronik", "Ev ve Yaşam", "Spor ve Outdoor", "Yetişkin"), shown(categories));
		tap(categories, 0);
		// Inside a category, row 0 is the return row named after the current category, so tapping
		// 0 goes back up a level.
		assertEquals(Arrays.asList("Elektronik", "Telefonlar", "Bilgisayarlar", "Ses ve Görüntü"), shown(categories));
		tap(categories, 1);
		assertEquals(Arrays.asList("Telefonlar", "Akıllı Telefonlar", "Telefon Aksesuarları"), shown(categories));
		tap(categories, 0);
		assertEquals(Arrays.asList("Elektronik", "Telefonlar", "Bilgisayarlar", "Ses ve Görüntü"), shown(categories));
		// Telefonlar is entered again, and its row 1, Akıllı Telefonlar, is a leaf.
		tap(categories, 1);
		shown(categories);

		// A leaf opens its listing.
		tap(categories, 1);
		ProductListingFragmentActivity leaf = AppHost.next(categories, ProductListingFragmentActivity.class);
		AppHost.waitFor(() -> leaf.getCategory() != null);
		assertEquals("111", leaf.getCategory().getId());
		assertEquals(4, Listing.names(Listing.list(leaf)).size());

		// Back goes up a level; the list icon opens a category that has subcategories, paged as it scrolls.
		categories.onBackPressed();
		categories.onBackPressed();
		assertEquals("Elektronik", shown(categories).get(0));
		ListView list = (ListView) categories.findViewById(android.R.id.list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.listOffers).performClick();
		ProductListingFragmentActivity listing = AppHost.next(categories, ProductListingFragmentActivity.class);
		ListView products = Listing.list(listing);
		// The first page of the listing holds 10 products. Listing.names reads all rows, which
		// pulls the next page, so it returns 11.
		AppHost.waitFor(() -> products.getAdapter().getCount() == 10);
		assertEquals(11, Listing.names(products).size());
		assertEquals("Elektronik", listing.getCategory().getName());
	}

	@Test
	public void retryPageAfterFailure() throws Exception {
		MainMenuActivity menu = AppHost.start();
		// The API address is saved and pointed at an unreachable host so the first load fails.
		String api = ServerSettings.apiUrl;
		ServerSettings.apiUrl = AppHost.unreachableUrl();
		CategoriesActivity categories;
		try {
			menu.findViewById(R.id.categoriesButton).performClick();
			categories = AppHost.next(menu, CategoriesActivity.class);
			ViewAnimator flipper = (ViewAnimator) categories.findViewById(R.id.categoriesFlipper);
			// Child 2 of the flipper is the error state that holds the refresh button.
			AppHost.waitFor(() -> flipper.getDisplayedChild() == 2);
		} finally {
			// The address is restored in finally, so the refresh and any later test reach the real
			// server even if the wait fails.
			ServerSettings.apiUrl = api;
		}
		categories.findViewById(R.id.error_refresh_categories_button).performClick();
		// The refresh reloads from the restored address and shows the four top-level categories.
		assertEquals(4, shown(categories).size());
	}

	/**
	 * Looks up the confirmation dialog by its fragment tag and gives null when none is shown,
	 * which lets tests prove the dialog was dismissed or skipped.
	 */
	static EroticConfirmationDialog dialog(CategoriesActivity categories) throws Exception {
		AppHost.waitFor(() -> true);
		return (EroticConfirmationDialog) categories.getSupportFragmentManager().findFragmentByTag("UpdateAppDialog");
	}

	@Test
	public void restrictedCategoryAsksConfirmation() throws Exception {
		CategoriesActivity categories = open(AppHost.start());
		// Row 3 is Yetişkin, the restricted category, so tapping it asks for confirmation instead
		// of opening it.
		tap(categories, 3);
		EroticConfirmationDialog dialog = dialog(categories);
		dialog.getView().findViewById(R.id.leave).performClick();
		assertNull(dialog(categories));
		// Leaving keeps the screen at the root category.
		assertEquals(Category.root, categories.getCurrentCategory());

		// Entering with the box unticked opens the category but asks again the next time.
		tap(categories, 3);
		dialog = dialog(categories);
		((CheckBox) dialog.getView().findViewById(R.id.save)).setChecked(false);
		dialog.getView().findViewById(R.id.enter).performClick();
		assertEquals(Arrays.asList("Yetişkin", "Yetişkin Ürünleri"), shown(categories));
		categories.onBackPressed();
		shown(categories);
		tap(categories, 3);
		dialog = dialog(categories);
		// Because the first entry was made with the box unticked, the choice was not stored, and
		// the dialog asks again with the box ticked.
		assertTrue(((CheckBox) dialog.getView().findViewById(R.id.save)).isChecked());
		dialog.getView().findViewById(R.id.enter).performClick();
		assertEquals("Yetişkin", shown(categories).get(0));

		// The ticked box is remembered: no dialog from then on, also for the listing of a restricted leaf.
		categories.onBackPressed();
		shown(categories);
		tap(categories, 3);
		// Entering with the box ticked is remembered, so the lookup finds no dialog and the
		// category opens at once.
		assertNull(dialog(categories));
		assertEquals(Arrays.asList("Yetişkin", "Yetişkin Ürünleri"), shown(categories));
		// The leaf's listing opens straight away and shows its two products.
		tap(categories, 1);
		ProductListingFragmentActivity listing = AppHost.next(categories, ProductListingFragmentActivity.class);
		assertEquals(Arrays.asList("Masaj Yağı Seti", "Romantik Hediye Seti"), Listing.names(Listing.list(listing)));
	}
}
