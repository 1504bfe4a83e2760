/*
 * Drives the main menu as started from its launcher with no session. Each content button is
 * tapped, and the screen it starts is built and checked. The barcode button is checked for its
 * request code and target. The action-bar login button and the avatar are then followed through a
 * login. A second menu is built from the same intent and recreated before the login, so the test
 * also covers the avatar view left on the destroyed instance.
 */
package pl.zallavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import pl.ixdavia.common.camera.CaptureActivity;
import pl.zallavan.account.AccountActivity;
import pl.zallavan.categories.CategoriesActivity;
import pl.zallavan.clipboard.ClipboardList;
import pl.zallavan.history.HistoryActivity;
import pl.zallavan.products.BestsellersActivity;
import pl.zallavan.search.SearchActivity;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/** Each main-menu button opens its screen; scan starts the scanner for its result. */
	@Test
	public void buttonsOpenTheirScreens() throws Exception {
		MainMenuActivity menu = AppHost.start();
		// AppHost.next takes the next started intent off the menu's queue, so each tap is checked
		// against the screen it started before the next tap runs.
		tap(menu, R.id.categoriesButton, CategoriesActivity.class);
		tap(menu, R.id.clipboardButton, ClipboardList.class);
		tap(menu, R.id.historyButton, HistoryActivity.class);
		tap(menu, R.id.bestSellersButton, BestsellersActivity.class);
		tap(menu, R.id.searchButton, SearchActivity.class);

		menu.findViewById(R.id.searchBarcodeButtonMM).performClick();
		// The scanner is started for a result, so it is read from the for-result queue; its
		// component is compared as set on the intent, not resolved through the manifest.
		ShadowActivity.IntentForResult scan = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(1010, scan.requestCode);
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
	}

	private static void tap(MainMenuActivity menu, int id, Class<? extends Activity> screen) throws Exception {
		menu.findViewById(id).performClick();
		// The built screen must not be finishing right after setup, so a screen that closes itself
		// at once fails here.
		assertFalse(AppHost.next(menu, screen).isFinishing());
	}

	/** The action-bar button logs in when logged out, opens the account when logged in; the avatar shows it, but not on a recreated menu's old screen. */
	@Test
	public void loginButtonFollowsTheLoginState() throws Exception {
		MainMenuActivity menu = AppHost.start();
		// AppHost.start cleared the session, so the avatar starts out GONE.
		ImageView avatar = (ImageView) menu.getWindow().getDecorView().findViewById(R.id.avatar);
		assertEquals(View.GONE, avatar.getVisibility());
		// The second menu's avatar is taken before recreate(). After the recreate that view
		// belongs to the old instance, and it must stay GONE even after the login.
		ActivityController<MainMenuActivity> rotated = Robolectric.buildActivity(MainMenuActivity.class, menu.getIntent()).setup();
		View oldAvatar = rotated.get().getWindow().getDecorView().findViewById(R.id.avatar);
		rotated.recreate();

		HubScreens.login(menu);
		// The avatar turns visible only after the login completes, so it is polled. Its drawable
		// must then come from the green status resource.
		AppHost.waitFor(() -> avatar.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.status_green, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, oldAvatar.getVisibility());

		// Once logged in, the same button opens the account screen instead of the login screen;
		// next asserts the class the intent resolves to.
		menu.getWindow().getDecorView().findViewById(R.id.loginBtn).performClick();
		AppHost.next(menu, AccountActivity.class);
	}
}
