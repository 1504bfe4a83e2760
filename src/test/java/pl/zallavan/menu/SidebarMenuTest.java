/*
 * Robolectric tests of the sliding sidebar that the hub screens share. They cover opening and
 * closing it with the menu key, the action-bar item and Back; rows that open their screens; the
 * search box, scan button and title; and the account row as the login state changes. rowTitle
 * builds a fresh row view from the adapter, so titles can be read whether or not the menu is
 * showing.
 */
package pl.zallavan.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import pl.ixdavia.common.camera.CaptureActivity;
import pl.zallavan.AppHost;
import pl.zallavan.HubScreens;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.AccountActivity;
import pl.zallavan.account.LoginActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginState;
import pl.zallavan.categories.CategoriesActivity;
import pl.zallavan.categories.Category;
import pl.zallavan.history.HistoryActivity;
import pl.zallavan.products.BestsellersActivity;
import pl.zallavan.products.ProductListingFragmentActivity;
import pl.zallavan.search.SearchActivity;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class SidebarMenuTest {

	static String rowTitle(ZallavanSlidingMenu sidebar, int position) {
		ListView list = sidebar.getMenuListView();
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.sidebar_menu_item_text)).getText().toString();
	}

	/** The menu key and the action-bar item open and close it; a row opens its screen once the menu has closed. */
	@Test
	public void opensClosesAndRowsOpenTheirScreens() throws Exception {
		MainMenuActivity main = AppHost.start();
		ZallavanSlidingMenu sidebar = HubScreens.sidebar(main);
		assertFalse(sidebar.isMenuShowing());
		main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(sidebar.isMenuShowing());
		// The action-bar item toggles the menu: this press closes it, and the next opens it again.
		shadowOf(main).clickMenuItem(R.id.sidebar_menu_item);
		assertFalse(sidebar.isMenuShowing());
		shadowOf(main).clickMenuItem(R.id.sidebar_menu_item);
		// Back with the menu open closes the menu and does not finish the activity.
		main.onBackPressed();
		assertFalse(sidebar.isMenuShowing());
		assertFalse(main.isFinishing());

		main.findViewById(R.id.historyButton).performClick();
		HistoryActivity history = AppHost.next(main, HistoryActivity.class);
		ZallavanSlidingMenu historyMenu = HubScreens.sidebar(history);
		history.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// A row tap closes the menu, starts its screen, and also restarts the main menu with
		// FLAG_ACTIVITY_CLEAR_TOP while the current screen finishes.
		HubScreens.tapRow(historyMenu, R.string.bestsellers);
		assertFalse(historyMenu.isMenuShowing());
		AppHost.next(history, BestsellersActivity.class);
		Intent home = AppHost.started(history, MainMenuActivity.class);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(history.isFinishing());
	}

	/** The search box searches within the category shown (category and listing screens); scan starts the scanner; the title goes home. */
	@Test
	public void searchBoxScanAndTitle() throws Exception {
		MainMenuActivity main = AppHost.start();
		HubScreens.sidebar(main).toggle();
		HubScreens.sidebar(main).getMenu().findViewById(R.id.searchText).performClick();
		assertFalse(HubScreens.sidebar(main).isMenuShowing());
		// Searching from the main menu carries no category.
		assertNull(AppHost.started(main, SearchActivity.class).getSerializableExtra("categoryToSearch"));

		main.findViewById(R.id.categoriesButton).performClick();
		CategoriesActivity categories = AppHost.next(main, CategoriesActivity.class);
		ListView list = (ListView) categories.findViewById(android.R.id.list);
		AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Tapping the first tree row makes category "1" the one shown, and a search from that
		// screen's sidebar carries it.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Category shown = categories.getCurrentCategory();
		assertEquals("1", shown.getId());
		ZallavanSlidingMenu menu = HubScreens.sidebar(categories);
		menu.toggle();
		menu.getMenu().findViewById(R.id.searchText).performClick();
		Category searched = (Category) AppHost.started(categories, SearchActivity.class).getSerializableExtra("categoryToSearch");
		assertEquals("1", searched.getId());

		AppHost.waitFor(() -> list.getAdapter().getCount() > 1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows of a category level can hold items other than Category, so each is type-checked
			// before its id is compared.
			if (list.getAdapter().getItem(i) instanceof Category && "13".equals(((Category) list.getAdapter().getItem(i)).getId())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		ProductListingFragmentActivity listing = AppHost.next(categories, ProductListingFragmentActivity.class);
		HubScreens.sidebar(listing).toggle();
		HubScreens.sidebar(listing).getMenu().findViewById(R.id.searchText).performClick();
		searched = (Category) AppHost.started(listing, SearchActivity.class).getSerializableExtra("categoryToSearch");
		// The listing opened from the tapped subcategory passes that subcategory to the search.
		assertEquals("13", searched.getId());

		menu.toggle();
		menu.getMenu().findViewById(R.id.searchBarcodeButton).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(categories).getNextStartedActivityForResult();
		// The scanner is started for a result with request code 1010, and the menu closes.
		assertEquals(1010, scan.requestCode);
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertFalse(menu.isMenuShowing());

		// Earlier recorded intents are cleared so the next read returns the title's intent rather
		// than an older one.
		shadowOf(categories).clearNextStartedActivities();
		menu.getMenu().findViewById(R.id.sidebar_title).performClick();
		Intent home = AppHost.started(categories, MainMenuActivity.class);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** The account row opens the login when logged out, opens the account when logged in, and does nothing while a login runs. */
	@Test
	public void accountRowFollowsTheLoginState() throws Exception {
		MainMenuActivity main = AppHost.start();
		ZallavanSlidingMenu sidebar = HubScreens.sidebar(main);
		sidebar.toggle();
		HubScreens.tapRow(sidebar, R.string.myAccount);
		AppHost.started(main, LoginActivity.class);
		AppHost.started(main, MainMenuActivity.class);

		HubScreens.login(main);
		// Position 4 of the sidebar list is the account row. Its title follows the login state.
		assertEquals(main.getString(R.string.myAccount), rowTitle(sidebar, 4));
		sidebar.toggle();
		HubScreens.tapRow(sidebar, R.string.myAccount);
		AppHost.started(main, AccountActivity.class);
		AppHost.started(main, MainMenuActivity.class);

		// While a login runs, the row reads loggingIn. A tap neither closes the menu nor starts a
		// screen.
		AccountManager.notifyListeners(main, LoginState.STATE_LOGIN_STARTED);
		assertEquals(main.getString(R.string.loggingIn), rowTitle(sidebar, 4));
		sidebar.toggle();
		HubScreens.tapRow(sidebar, R.string.loggingIn);
		assertTrue(sidebar.isMenuShowing());
		// The main looper is idled so that any posted start would already be recorded before the
		// check for none.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		AccountManager.notifyListeners(main, LoginState.STATE_LOGGED_IN);
		assertEquals(main.getString(R.string.myAccount), rowTitle(sidebar, 4));
	}
}
