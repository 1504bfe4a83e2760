package pl.zallavan.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import java.net.HttpURLConnection;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;

import tr.ucuzu.R;

/** The account tests' way through the app: a logged-out start, the next screen an activity opens, typing. */
final class Screens {

	/** The app from its launcher with no session, nothing stored and no Facebook session open. */
	static MainMenuActivity start() throws Exception {
		AppHost.logOut();
		com.facebook.Session.setActiveSession(null);
		return relaunch();
	}

	/** The launcher again, as after the app's process ended: the old screens no longer listen; other static state stays. */
	static MainMenuActivity relaunch() throws Exception {
		ShadowApplication instrumentation = shadowOf(RuntimeEnvironment.getApplication());
		instrumentation.clearNextStartedActivities();
		java.lang.reflect.Field listeners = AccountManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		listeners.set(null, null);
		MainMenuActivity menu = AppHost.launch();
		instrumentation.clearNextStartedActivities();
		return menu;
	}

	/** Logs in through the action-bar button and the email form; returns once the account data is loaded and the clipboard synced. */
	static void login(MainMenuActivity menu) throws Exception {
		java.util.concurrent.atomic.AtomicBoolean synced = new java.util.concurrent.atomic.AtomicBoolean();
		MainMenuActivity.accountSession.setLogoutCallback(() -> synced.set(true));
		AppHost.login(menu, "anna@ucuzu.example", "secret9");
		AppHost.waitFor(synced::get);
	}

	/** Opens the account screen from the action-bar button (logged in) and waits for its data. */
	static AccountActivity account(MainMenuActivity menu) throws Exception {
		menu.getWindow().getDecorView().findViewById(R.id.loginBtn).performClick();
		AccountActivity account = AppHost.next(menu, AccountActivity.class);
		TextView email = (TextView) account.findViewById(R.id.email);
		AppHost.waitFor(() -> email.getText().toString().contains("@"));
		return account;
	}

	/** Taps one of the account screen's buttons (the row inside the given container). */
	static void tapRow(Activity activity, int containerId) {
		activity.findViewById(containerId).findViewById(R.id.accountBtnRL).performClick();
	}

	/** Places an order for offer 10010 (shop 1, courier 11) on the logged-in account, as the basket does. */
	static void placeOrder() throws Exception {
		HttpURLConnection post = AppHost.api("api/v1/basket/order");
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.getOutputStream().write(("{\"Offers\":{\"10010\":1},\"Email\":\"a@ucuzu.example\",\"PhoneNumber\":\"5551234567\","
				+ "\"ShippingAddress\":{\"FirstName\":\"Ali\",\"Surname\":\"Kaya\",\"StreetAndNumber\":\"Ana 5\","
				+ "\"PostalCode\":\"34000\",\"Town\":\"Istanbul\"},\"DeliveryMethodId\":11}").getBytes("UTF-8"));
		assertEquals(200, post.getResponseCode() == 200 ? 200 : new String(post.getErrorStream().readAllBytes()));
	}

	/** Makes an account through the login screen's Facebook button and the registration it opens. */
	static void facebookAccount(MainMenuActivity menu) throws Exception {
		menu.getWindow().getDecorView().findViewById(R.id.loginBtn).performClick();
		LoginActivity login = AppHost.next(menu, LoginActivity.class);
		click(login, R.id.logInFacebook);
		RegisterActivity register = AppHost.next(login, RegisterActivity.class);
		AppHost.waitFor(() -> ((TextView) register.findViewById(R.id.emailStatic)).getText().length() > 0);
		check(register, R.id.acceptPersonalDataConsent, true);
		click(register, R.id.applyBtn);
		AppHost.waitFor(register::isFinishing);
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void check(Activity activity, int id, boolean checked) {
		((android.widget.CompoundButton) activity.findViewById(id)).setChecked(checked);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
