package pl.zallavan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.config.ServerSettings;

import tr.ucuzu.R;

/** The account tests' way through the app: a logged-out start, the next screen an activity opens, typing. */
final class Screens {

	/** The app from its launcher with no session, nothing stored and no Facebook session open. */
	static MainMenuActivity start() throws Exception {
		AppHost.startServer();
		AccountManager.clearSessionCredentials();
		AccountManager.loggingIn = false;
		AccountManager.saveCredentials(RuntimeEnvironment.getApplication(), null, LoginProvider.NONE);
		com.facebook.Session.setActiveSession(null);
		return relaunch();
	}

	/** The launcher again, as after the app's process ended: the old screens no longer listen; other static state stays. */
	static MainMenuActivity relaunch() throws Exception {
		ShadowApplication instrumentation = shadowOf(RuntimeEnvironment.getApplication());
		while (instrumentation.getNextStartedActivity() != null) {
			// the guide and other screens opened before are not followed
		}
		java.lang.reflect.Field listeners = AccountManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		listeners.set(null, null);
		MainMenuActivity menu = AppHost.launch();
		while (instrumentation.getNextStartedActivity() != null) {
			// the guide the start opens is not followed
		}
		return menu;
	}

	/** Builds the activity that the last intent started by {@code from} resolves to. */
	static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent intent = AppHost.waitFor(() -> shadowOf(from).getNextStartedActivity());
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		assertEquals(expected.getName(), name);
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Logs in through the action-bar button and the email form; returns once the account data is loaded and the clipboard synced. */
	static void login(MainMenuActivity menu) throws Exception {
		menu.getWindow().getDecorView().findViewById(R.id.loginBtn).performClick();
		LoginActivity login = next(menu, LoginActivity.class);
		type(login, R.id.email, "anna@ucuzu.example");
		type(login, R.id.password, "secret9");
		java.util.concurrent.atomic.AtomicBoolean synced = new java.util.concurrent.atomic.AtomicBoolean();
		MainMenuActivity.accountSession.setLogoutCallback(() -> synced.set(true));
		click(login, R.id.logInBtn);
		AppHost.waitFor(login::isFinishing);
		AppHost.waitFor(synced::get);
		assertNotNull(MainMenuActivity.accountSession.getUserData());
	}

	/** Opens the account screen from the action-bar button (logged in) and waits for its data. */
	static AccountActivity account(MainMenuActivity menu) throws Exception {
		menu.getWindow().getDecorView().findViewById(R.id.loginBtn).performClick();
		AccountActivity account = next(menu, AccountActivity.class);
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
		HttpURLConnection auth = (HttpURLConnection) new URL(ServerSettings.apiUrl + "auth").openConnection();
		auth.setRequestProperty("Authorization", "Basic key");
		String token = auth.getHeaderField("access_token");
		HttpURLConnection post = (HttpURLConnection) new URL(ServerSettings.apiUrl + "api/v1/basket/order").openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Authorization", "Bearer " + token);
		post.setRequestProperty("user_session_id", AccountManager.getSessionCredentials());
		post.getOutputStream().write(("{\"Offers\":{\"10010\":1},\"Email\":\"a@ucuzu.example\",\"PhoneNumber\":\"5551234567\","
				+ "\"ShippingAddress\":{\"FirstName\":\"Ali\",\"Surname\":\"Kaya\",\"StreetAndNumber\":\"Ana 5\","
				+ "\"PostalCode\":\"34000\",\"Town\":\"Istanbul\"},\"DeliveryMethodId\":11}").getBytes("UTF-8"));
		assertEquals(200, post.getResponseCode() == 200 ? 200 : new String(post.getErrorStream().readAllBytes()));
	}

	/** Makes an account through the login screen's Facebook button and the registration it opens. */
	static void facebookAccount(MainMenuActivity menu) throws Exception {
		menu.getWindow().getDecorView().findViewById(R.id.loginBtn).performClick();
		LoginActivity login = next(menu, LoginActivity.class);
		click(login, R.id.logInFacebook);
		RegisterActivity register = next(login, RegisterActivity.class);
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
