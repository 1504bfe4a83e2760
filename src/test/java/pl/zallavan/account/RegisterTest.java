/*
 * Tests the registration paths that start from the login screen: the Allegro, Facebook and Google
 * logins that are not yet linked to an account, an account made with an email, and the password
 * reminder. The external paths share completeRegistration. That helper waits for the email the
 * server prefills, proves that consent is enforced and then checks the provider AccountManager
 * records.
 */
package pl.zallavan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Opens the login screen from the menu's action-bar button, which leads to the login screen
	 * only while no session is held.
	 */
	private static LoginActivity openLogin(MainMenuActivity menu) throws Exception {
		menu.getWindow().getDecorView().findViewById(R.id.loginBtn).performClick();
		return AppHost.next(menu, LoginActivity.class);
	}

	/** An external login: the form shows the email the server prefills; consent is required; then the account is made. */
	private static void completeRegistration(RegisterActivity register, LoginProvider provider, String emailStart) throws Exception {
		TextView email = (TextView) register.findViewById(R.id.emailStatic);
		// The email is filled in asynchronously, and its prefix tells which provider's data
		// reached the form, for example "facebook." for the Facebook path.
		AppHost.waitFor(() -> email.getText().toString().startsWith(emailStart));
		// The first apply has no consent ticked, so it must be refused with the rules warning
		// before the consent box is ticked.
		Screens.click(register, R.id.applyBtn);
		assertEquals(View.VISIBLE, register.findViewById(R.id.warningRules).getVisibility());
		Screens.check(register, R.id.acceptPersonalDataConsent, true);
		Screens.click(register, R.id.applyBtn);
		AppHost.waitFor(register::isFinishing);
		assertTrue(AccountManager.isLoggedIn(register));
		assertEquals(provider, AccountManager.getProvider(register));
		// Allegro registrations skip the email comparison. For the other providers the stored
		// email must equal the prefilled one.
		if (provider != LoginProvider.ALLEGRO) {
			assertEquals(email.getText().toString(), AccountManager.getEmail(register));
		}
	}

	/** The Allegro login (forgot password opens the reminder, empty fields refused); not linked, it opens the registration for Allegro. */
	@Test
	public void allegroLoginNotLinkedRegisters() throws Exception {
		LoginActivity login = openLogin(Screens.start());
		Screens.click(login, R.id.logInAllegro);
		LoginAllegroActivity allegro = AppHost.next(login, LoginAllegroActivity.class);
		// The reminder opens from the Allegro screen, and the Allegro screen stays usable for the
		// clicks that follow.
		Screens.click(allegro, R.id.forgotPassword);
		AppHost.next(allegro, RemindPasswordActivity.class);
		Screens.click(allegro, R.id.logInBtn);
		assertEquals(View.VISIBLE, allegro.findViewById(R.id.warningEmail).getVisibility());
		assertEquals(View.VISIBLE, allegro.findViewById(R.id.warningPass).getVisibility());
		Screens.type(allegro, R.id.loginEmail, "seller@allegro.example");
		Screens.type(allegro, R.id.password, "pass12");
		Screens.click(allegro, R.id.logInBtn);
		// Valid credentials that match no account lead to the registration form rather than
		// closing the login.
		RegisterActivity register = AppHost.next(allegro, RegisterActivity.class);
		completeRegistration(register, LoginProvider.ALLEGRO, "allegro.");
	}

	/** A Facebook login through the SDK stand-in; not linked, it opens the registration for Facebook. */
	@Test
	public void facebookLoginNotLinkedRegisters() throws Exception {
		LoginActivity login = openLogin(Screens.start());
		Screens.click(login, R.id.logInFacebook);
		completeRegistration(AppHost.next(login, RegisterActivity.class), LoginProvider.FACEBOOK, "facebook.");
	}

	/** A Google+ login through the Play services stand-in; not linked, it opens the registration for Google. */
	@Test
	public void googleLoginNotLinkedRegisters() throws Exception {
		LoginActivity login = openLogin(Screens.start());
		Screens.click(login, R.id.logInGoogle);
		completeRegistration(AppHost.next(login, RegisterActivity.class), LoginProvider.GOOGLEPLUS, "google.");
	}

	/** An own account: field rules (email, password strength, repeat, consent), then success. */
	@Test
	public void ownAccount() throws Exception {
		LoginActivity login = openLogin(Screens.start());
		Screens.click(login, R.id.register);
		RegisterActivity register = AppHost.next(login, RegisterActivity.class);
		// "nowy@ucuzu" has no dot after the @ and "abcdef" has no digit, so both the email warning
		// and the password-strength warning must show.
		Screens.type(register, R.id.email, "nowy@ucuzu");
		Screens.type(register, R.id.newPassword, "abcdef");
		Screens.click(register, R.id.applyBtn);
		assertEquals(View.VISIBLE, register.findViewById(R.id.warningEmail).getVisibility());
		assertEquals(View.VISIBLE, register.findViewById(R.id.warningNewPassword).getVisibility());
		Screens.type(register, R.id.email, "nowy@ucuzu.example");
		// "abcde1" passes the strength rule, so its warning goes away, but the repeat "abcde2"
		// differs and raises the mismatch warning.
		Screens.type(register, R.id.newPassword, "abcde1");
		Screens.type(register, R.id.repeatPassword, "abcde2");
		Screens.click(register, R.id.applyBtn);
		assertEquals(View.GONE, register.findViewById(R.id.warningNewPassword).getVisibility());
		assertEquals(View.VISIBLE, register.findViewById(R.id.warningDifferentPasswords).getVisibility());
		Screens.type(register, R.id.repeatPassword, "abcde1");
		Screens.click(register, R.id.applyBtn);
		// All fields are valid now, so the missing consent is the only reason left to refuse.
		assertEquals(View.VISIBLE, register.findViewById(R.id.warningRules).getVisibility());
		Screens.check(register, R.id.acceptPersonalDataConsent, true);
		Screens.click(register, R.id.applyBtn);
		AppHost.waitFor(register::isFinishing);
		assertTrue(AccountManager.isLoggedIn(register));
		assertEquals("nowy@ucuzu.example", AccountManager.getEmail(register));
	}

	/** The forgot-password link; an empty email is refused, an unknown email is shown as such, a known one is sent and closes the form. */
	@Test
	public void remindPassword() throws Exception {
		MainMenuActivity menu = Screens.start();
		Screens.login(menu);
		// The email of a real account is kept as the known address for the reminder.
		String known = MainMenuActivity.accountSession.getUserData().getEmail();
		// Clearing the session credentials lets the action-bar button open the login screen again
		// instead of the account screen.
		AccountManager.clearSessionCredentials();
		LoginActivity login = openLogin(menu);
		Screens.click(login, R.id.forgotPassword);
		RemindPasswordActivity remind = AppHost.next(login, RemindPasswordActivity.class);
		Screens.click(remind, R.id.remindPassword);
		assertEquals(View.VISIBLE, remind.findViewById(R.id.warningEmail).getVisibility());
		Screens.type(remind, R.id.email, "nobody@ucuzu.example");
		Screens.click(remind, R.id.remindPassword);
		// The server's answer comes asynchronously, so the unknown-email warning is awaited rather
		// than asserted.
		AppHost.waitFor(() -> remind.findViewById(R.id.wrongEmail).getVisibility() == View.VISIBLE);
		Screens.type(remind, R.id.email, known);
		Screens.click(remind, R.id.remindPassword);
		// A known address is accepted, and the reminder screen closes itself.
		AppHost.waitFor(remind::isFinishing);
	}
}
