package pl.zallavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;

import pl.zallavan.account.LoginActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.config.ServerSettings;

import tr.ucuzu.R;

/** Runs the app as its host does: the local server, the launcher, the activities its intents resolve to. */
public final class AppHost {

	private static int port;

	public static void startServer() throws Exception {
		if (port == 0) {
			port = server.ZallavanServer.start(0);
		}
		ServerSettings.apiUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/";
		ServerSettings.directionsUrl = ServerSettings.apiUrl + "maps/api/directions/xml?";
	}

	/** A URL on the loopback whose ephemeral port was just closed: a server that can't be reached. */
	public static String unreachableUrl() throws Exception {
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort() + "/";
		}
	}

	/** The app from its launcher with no session; the screens the start opened over the main menu (the guide) are dropped. */
	public static MainMenuActivity start() throws Exception {
		logOut();
		MainMenuActivity menu = launch();
		shadowOf(menu).clearNextStartedActivities();
		return menu;
	}

	/** Starts the server and ends the session and stored login that the app's static state may still hold. */
	public static void logOut() throws Exception {
		startServer();
		AccountManager.clearSessionCredentials();
		AccountManager.loggingIn = false;
		AccountManager.saveCredentials(RuntimeEnvironment.getApplication(), null, LoginProvider.NONE);
	}

	/** The intent that {@code from} started last, resolved as the host does; checks the screen it opens. */
	public static Intent started(Activity from, Class<? extends Activity> expected) throws Exception {
		Intent intent = resolve(waitFor(() -> shadowOf(from).getNextStartedActivity()));
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The intent as the host resolves it to an activity of the manifest. */
	public static Intent resolve(Intent intent) {
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return intent.setClassName(RuntimeEnvironment.getApplication(), name);
	}

	/** Builds the screen that {@code from} opened last. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
	}

	/** Logs in through the main menu's action-bar button and the login screen's email form. */
	public static void login(MainMenuActivity menu, String email, String password) throws Exception {
		menu.getWindow().getDecorView().findViewById(R.id.loginBtn).performClick();
		logIn(next(menu, LoginActivity.class), email, password);
		waitFor(() -> MainMenuActivity.accountSession.getUserData());
	}

	/** Sends the login screen's email form and waits until the screen closes. */
	public static void logIn(LoginActivity login, String email, String password) throws Exception {
		((TextView) login.findViewById(R.id.email)).setText(email);
		((TextView) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.logInBtn).performClick();
		waitFor(login::isFinishing);
	}

	/** The launcher intent, through the splash screen, which then closes, to the activity that its next intent starts. */
	public static MainMenuActivity launch() throws Exception {
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = packageManager.getLaunchIntentForPackage("tr.ucuzu");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
		waitFor(splash::isFinishing);
		assertEquals(MainMenuActivity.class.getName(), packageManager.resolveActivity(next, 0).activityInfo.name);
		return Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
	}

	/** Lays the list out so its rows exist as views. */
	public static ListView laidOut(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	/** The view's text as its row shows it: none where the view or a view holding it is hidden. */
	public static String shownText(TextView view) {
		for (View shown = view; shown != null; shown = shown.getParent() instanceof View ? (View) shown.getParent() : null) {
			if (shown.getVisibility() != View.VISIBLE) {
				return "";
			}
		}
		return view.getText().toString();
	}

	/** A connection to the server's API as the app makes it: with an access token and the logged-in account's session. */
	public static HttpURLConnection api(String path) throws Exception {
		HttpURLConnection auth = (HttpURLConnection) new URL(ServerSettings.apiUrl + "auth").openConnection();
		auth.setRequestProperty("Authorization", "Basic key");
		HttpURLConnection api = (HttpURLConnection) new URL(ServerSettings.apiUrl + path).openConnection();
		api.setRequestProperty("Authorization", "Bearer " + auth.getHeaderField("access_token"));
		api.setRequestProperty("user_session_id", AccountManager.getSessionCredentials());
		return api;
	}

	/** The context's location service with gps and network on or off. */
	public static LocationManager location(Context context, boolean enabled) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
		return manager;
	}

	/** A location fix of the provider, taken now. */
	public static Location fix(String provider, double lat, double lng) {
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	/** Runs the main looper until the condition gives a value other than null or false, for up to 15 s. */
	public static <T> T waitFor(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}
}
