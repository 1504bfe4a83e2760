package pl.zallavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import pl.zallavan.config.ServerSettings;

/** Runs the app as its host does: the local server, the launcher, the activities its intents resolve to. */
public final class AppHost {

	private static int port;

	public static void startServer() throws Exception {
		if (port == 0) {
			port = server.ZallavanServer.start(0);
		}
		ServerSettings.apiUrl = "http://" + java.net.InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/";
		ServerSettings.directionsUrl = ServerSettings.apiUrl + "maps/api/directions/xml?";
	}

	/** The launcher intent, through the splash screen, to the activity that its next intent starts. */
	public static MainMenuActivity launch() throws Exception {
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = packageManager.getLaunchIntentForPackage("tr.ucuzu");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(MainMenuActivity.class.getName(), packageManager.resolveActivity(next, 0).activityInfo.name);
		return Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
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
