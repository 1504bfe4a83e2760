package pl.zallavan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** A1: the action-bar button opens the login; empty fields warn; a login sets the status and loads the account. */
	@Test
	public void emailLoginFromActionBar() throws Exception {
		MainMenuActivity menu = Screens.start();
		menu.getWindow().getDecorView().findViewById(R.id.loginBtn).performClick();
		LoginActivity login = Screens.next(menu, LoginActivity.class);

		Screens.click(login, R.id.logInBtn);
		assertEquals(View.VISIBLE, login.findViewById(R.id.warningEmail).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.warningPass).getVisibility());
		assertFalse(AccountManager.isLoggedIn(login));

		Screens.type(login, R.id.email, "jan@ucuzu.example");
		Screens.type(login, R.id.password, "secret1");
		Screens.click(login, R.id.logInBtn);
		AppHost.waitFor(login::isFinishing);
		assertTrue(AccountManager.isLoggedIn(login));
		assertEquals(LoginProvider.ZALLAVAN, AccountManager.getProvider(login));
		assertEquals(View.VISIBLE, menu.getWindow().getDecorView().findViewById(R.id.avatar).getVisibility());
		AppHost.waitFor(() -> MainMenuActivity.accountSession.getUserData());
	}

	/** A1: the sidebar's account row opens the login while logged out. */
	@Test
	public void loginFromSidebar() throws Exception {
		MainMenuActivity menu = Screens.start();
		menu.onKeyUp(KeyEvent.KEYCODE_MENU, null);
		ListView rows = (ListView) menu.getWindow().getDecorView().findViewById(R.id.sidebar_menu_list);
		int account = 4;
		rows.performItemClick(rows.getAdapter().getView(account, null, rows), account, account);
		LoginActivity login = Screens.next(menu, LoginActivity.class);
		Screens.type(login, R.id.email, "kaan@ucuzu.example");
		Screens.type(login, R.id.password, "secret3");
		Screens.click(login, R.id.logInBtn);
		AppHost.waitFor(login::isFinishing);
		assertTrue(AccountManager.isLoggedIn(login));
	}

	/** A1: opened for a result (loginRequest), a login hands RESULT_OK back. */
	@Test
	public void loginForResult() throws Exception {
		MainMenuActivity menu = Screens.start();
		Intent intent = new Intent(menu, LoginActivity.class).putExtra("loginRequest", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		Screens.type(login, R.id.email, "ola@ucuzu.example");
		Screens.type(login, R.id.password, "secret2");
		Screens.click(login, R.id.logInBtn);
		AppHost.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}
}
