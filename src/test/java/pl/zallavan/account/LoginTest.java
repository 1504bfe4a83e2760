/*
 * Drives the email login end to end under Robolectric. It starts from a logged-out main menu,
 * because Screens.start clears the session, stored data and any Facebook session. It then goes
 * through the login form's empty-field check and ends with the state that AccountManager and the
 * menu's avatar report.
 */
package pl.zallavan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** The action-bar button opens the login; empty fields warn; a login sets the status and loads the account. */
	@Test
	public void emailLoginFromActionBar() throws Exception {
		MainMenuActivity menu = Screens.start();
		menu.getWindow().getDecorView().findViewById(R.id.loginBtn).performClick();
		LoginActivity login = AppHost.next(menu, LoginActivity.class);

		// Both fields are still empty, so both warnings must show and no login may happen.
		Screens.click(login, R.id.logInBtn);
		assertEquals(View.VISIBLE, login.findViewById(R.id.warningEmail).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.warningPass).getVisibility());
		assertFalse(AccountManager.isLoggedIn(login));

		Screens.type(login, R.id.email, "jan@ucuzu.example");
		Screens.type(login, R.id.password, "secret1");
		Screens.click(login, R.id.logInBtn);
		// The login finishes asynchronously, and the login screen closing is the sign of success,
		// so the state is only checked after it.
		AppHost.waitFor(login::isFinishing);
		assertTrue(AccountManager.isLoggedIn(login));
		assertEquals(LoginProvider.ZALLAVAN, AccountManager.getProvider(login));
		assertEquals(View.VISIBLE, menu.getWindow().getDecorView().findViewById(R.id.avatar).getVisibility());
		// The account data arrives after the screen closes, so the test waits for getUserData to
		// return it instead of asserting at once.
		AppHost.waitFor(() -> MainMenuActivity.accountSession.getUserData());
	}
}
