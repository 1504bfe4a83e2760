/*
 * Exercises the account screens of a logged-in user against the local server. It covers the
 * overview's email, avatar and clipboard count, its buttons and logout, changing and setting a
 * password, the marketing consent and the loyalty points. Screens supplies the start, login,
 * account-opening, tapping and typing steps. AppHost.next builds each screen from the intent that
 * the previous screen started. Values that load in the background are polled with waitFor, which
 * idles the main looper between checks.
 */
package pl.zallavan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.OnlineClipboardManager;
import pl.zallavan.clipboard.ClipboardList;
import pl.zallavan.product.ProductTableStore;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The overview shows the account's email; each button opens its screen; logout clears the state everywhere. */
	@Test
	public void overviewButtonsAndLogout() throws Exception {
		MainMenuActivity menu = Screens.start();
		// A product is put in the local clipboard table before the login, so the overview's
		// clipboard button can end with a count of one.
		new ProductTableStore(menu, "clipboard", new Handler(Looper.getMainLooper()))
				.insert(1002L, "Telefon", null, 1.0, 2.0, 4.0, 2, "", "Telefon", false, "", "", 0);
		Screens.login(menu);
		AccountActivity account = Screens.account(menu);
		assertEquals(MainMenuActivity.accountSession.getUserData().getEmail(), text(account, R.id.email));
		AccountFragment overview = (AccountFragment) account.getSupportFragmentManager().findFragmentById(R.id.mainPanel);
		// waitFor returns once avatarBitmap is non-null, which means the overview has loaded the
		// avatar.
		AppHost.waitFor(() -> overview.avatarBitmap);
		AppHost.waitFor(() -> text(account, R.id.clipboardButton).endsWith("(1)"));

		// Rows and screens are paired by index: each tap must start the screen at the same
		// position, which is taken off the account's started-activity queue.
		int[] rows = {R.id.addressBtn, R.id.ordersBtn, R.id.zallavanPointsBtn, R.id.passwordBtn, R.id.consentsBtn};
		Class<?>[] screens = {AddressesActivity.class, OrdersListActivity.class, ZallavanPointsActivity.class,
				ChangePasswordActivity.class, ConsentsActivity.class};
		for (int i = 0; i < rows.length; i++) {
			Screens.tapRow(account, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		}
		Screens.click(account, R.id.clipboardButton);
		assertEquals(ClipboardList.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

		Screens.click(account, R.id.logOutBtn);
		// The confirmation dialog appears after the click is handled, so it is polled. Its own
		// confirm button shares the logOutBtn id with the overview's button, so it is looked up in
		// the dialog's view.
		LogoutDialogFragment dialog = AppHost.waitFor(() -> (LogoutDialogFragment) account.getSupportFragmentManager().findFragmentByTag(""));
		dialog.getView().findViewById(R.id.logOutBtn).performClick();
		AppHost.waitFor(account::isFinishing);
		// Logout must clear the session, the stored credentials, the main menu's avatar and the
		// shared user data. The online clipboard empties later, so it is polled.
		assertFalse(AccountManager.isLoggedIn(account));
		assertNull(AccountManager.getCredentials(account));
		assertEquals(View.GONE, menu.getWindow().getDecorView().findViewById(R.id.avatar).getVisibility());
		assertNull(MainMenuActivity.accountSession.getUserData());
		AppHost.waitFor(() -> OnlineClipboardManager.getClipboard(menu).isEmpty());
	}

	/** Password rules, then a change that hands RESULT_OK back and stores the new credentials. */
	@Test
	public void changePassword() throws Exception {
		MainMenuActivity menu = Screens.start();
		Screens.login(menu);
		AccountActivity account = Screens.account(menu);
		// The stored credentials are kept here to prove that the change replaced them.
		String before = AccountManager.getCredentials(account);
		Screens.tapRow(account, R.id.passwordBtn);
		ChangePasswordActivity change = AppHost.next(account, ChangePasswordActivity.class);
		// With only a short new password and no current one, both the empty-password warning and
		// the new-password warning show.
		Screens.type(change, R.id.newPassword, "short");
		Screens.click(change, R.id.applyBtn);
		assertEquals(View.VISIBLE, change.findViewById(R.id.warningEmptyPassword).getVisibility());
		assertEquals(View.VISIBLE, change.findViewById(R.id.warningNewPassword).getVisibility());
		Screens.type(change, R.id.password, "secret9");
		Screens.type(change, R.id.newPassword, "better7");
		// Valid current and new passwords with a different repeat raise the different-passwords
		// warning.
		Screens.type(change, R.id.repeatPassword, "better8");
		Screens.click(change, R.id.applyBtn);
		assertEquals(View.VISIBLE, change.findViewById(R.id.warningDifferentPasswords).getVisibility());
		Screens.type(change, R.id.repeatPassword, "better7");
		Screens.click(change, R.id.applyBtn);
		// With a matching repeat the form submits and finishes with RESULT_OK, and the credentials
		// stored for the account must differ from those kept before.
		AppHost.waitFor(change::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		assertFalse(before.equals(AccountManager.getCredentials(account)));
	}

	/** An account made through Facebook has no password: the form sets a first one, then asks for the current one. */
	@Test
	public void setFirstPassword() throws Exception {
		MainMenuActivity menu = Screens.start();
		Screens.facebookAccount(menu);
		AccountActivity account = Screens.account(menu);
		Screens.tapRow(account, R.id.passwordBtn);
		// The intent is peeked and not taken, so AppHost.next can still consume it; it is kept so
		// the result can be handed back later.
		Intent intent = shadowOf(account).peekNextStartedActivityForResult().intent;
		ChangePasswordActivity change = AppHost.next(account, ChangePasswordActivity.class);
		// For this account the form opens in set-password mode, so only the new password and its
		// repeat are typed.
		assertTrue(intent.getBooleanExtra("setPassword", false));
		Screens.type(change, R.id.newPassword, "first12");
		Screens.type(change, R.id.repeatPassword, "first12");
		Screens.click(change, R.id.applyBtn);
		AppHost.waitFor(change::isFinishing);
		// After RESULT_OK is handed back, the next tap must open the form with setPassword false.
		// The default of true makes a missing extra fail too.
		shadowOf(account).receiveResult(intent, Activity.RESULT_OK, null);
		Screens.tapRow(account, R.id.passwordBtn);
		assertFalse(shadowOf(account).getNextStartedActivity().getBooleanExtra("setPassword", true));
	}

	/** The consent box loads from the server and a change is saved there. */
	@Test
	public void marketingConsents() throws Exception {
		MainMenuActivity menu = Screens.start();
		Screens.login(menu);
		AccountActivity account = Screens.account(menu);
		Screens.tapRow(account, R.id.consentsBtn);
		ConsentsActivity consents = AppHost.next(account, ConsentsActivity.class);
		CompoundButton box = (CompoundButton) consents.findViewById(R.id.acceptRules);
		// The box's state means something only once the fragment's consentData has arrived from
		// the server.
		AppHost.waitFor(() -> ((ConsentsFragment) consents.getSupportFragmentManager().findFragmentById(R.id.mainPanel)).consentData);
		assertFalse(box.isChecked());
		box.setChecked(true);
		Screens.click(consents, R.id.apply);
		AppHost.waitFor(consents::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(consents).getResultCode());

		// A fresh consents screen loads again from the server, so a checked box here shows the
		// change was saved there.
		Screens.tapRow(account, R.id.consentsBtn);
		ConsentsActivity again = AppHost.next(account, ConsentsActivity.class);
		CompoundButton reloaded = (CompoundButton) again.findViewById(R.id.acceptRules);
		AppHost.waitFor(reloaded::isChecked);
	}

	/** Active, waiting and used points from the account's orders; the button opens the points page. */
	@Test
	public void loyaltyPoints() throws Exception {
		MainMenuActivity menu = Screens.start();
		Screens.login(menu);
		// The first order is completed on the server before the next two are placed. The expected
		// figures of 90 active and 180 awaited match 90 points per order, with one order completed
		// and two waiting.
		Screens.placeOrder();
		server.ZallavanServer.completeOrders();
		Screens.placeOrder();
		Screens.placeOrder();
		AccountActivity account = Screens.account(menu);
		Screens.tapRow(account, R.id.zallavanPointsBtn);
		// The points button's label ends with the active total in parentheses.
		assertTrue(((TextView) account.findViewById(R.id.zallavanPointsBtn).findViewById(R.id.text)).getText().toString().endsWith("(90)"));
		ZallavanPointsActivity points = AppHost.next(account, ZallavanPointsActivity.class);
		// The awaited points are filled in later, so the page is polled until that text is
		// non-empty before the totals are compared.
		AppHost.waitFor(() -> text(points, R.id.awaitedPoints).length() > 0);
		assertEquals("90 180", text(points, R.id.activePoints) + " " + text(points, R.id.awaitedPoints));
		assertEquals("0", text(points, R.id.usedPoints));

		// The package manager is given a resolver for a view intent on the points URI, so the
		// button has an activity to open. The started intent must carry the same action and URI.
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/ssl-Club/Points-to-awards"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "browser";
		info.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browser, info);
		Screens.click(points, R.id.realisePoints);
		Intent opened = shadowOf(points).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(browser.getData(), opened.getData());
	}
}
