package pl.zallavan.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.LoginActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.api.ProductsByIdsTask;
import pl.zallavan.config.ServerSettings;
import pl.zallavan.products.ProductListFragment;

import tr.ucuzu.R;

/** Opens the product screen as a list row does, with the product the server lists for that id. */
public final class ProductScreen {

	private ProductScreen() {
	}

	public static Product listed(Activity activity, long id) throws Exception {
		ProductsByIdsTask task = new ProductsByIdsTask(activity, new long[] {id}, new boolean[] {false});
		task.execute();
		return task.getProducts().get(0);
	}

	/** The app from its launcher, logged out, or logged in through the login screen. */
	public static MainMenuActivity menu(boolean loggedIn) throws Exception {
		AppHost.startServer();
		AccountManager.clearSessionCredentials();
		AccountManager.loggingIn = false;
		AccountManager.saveCredentials(RuntimeEnvironment.getApplication(), null, LoginProvider.NONE);
		MainMenuActivity menu = AppHost.launch();
		if (loggedIn) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(menu, LoginActivity.class)).setup().get();
			((TextView) login.findViewById(R.id.email)).setText("pano@ucuzu.example");
			((TextView) login.findViewById(R.id.password)).setText("secret7");
			login.findViewById(R.id.logInBtn).performClick();
			AppHost.waitFor(login::isFinishing);
			AppHost.waitFor(() -> MainMenuActivity.accountSession.getUserData());
		}
		return menu;
	}

	/** From the main menu (logged out), as a list row opens it; waits until the offers have arrived. */
	public static ProductView open(long id) throws Exception {
		return open(menu(false), id);
	}

	public static ProductView open(MainMenuActivity menu, long id) throws Exception {
		ProductListFragment.openProduct(menu, listed(menu, id), false);
		Intent intent;
		do {
			intent = shadowOf(menu).getNextStartedActivity();
		} while (!intent.hasExtra("product"));
		return start(intent);
	}

	public static ProductView start(Intent intent) throws Exception {
		assertEquals(ProductView.class.getName(), resolve(intent).getComponent().getClassName());
		ProductView view = Robolectric.buildActivity(ProductView.class, intent).setup().get();
		AppHost.waitFor(() -> view.offersDownloaded && view.productsDownloaded);
		// what the main menu started meanwhile (its first-start guide) is not this screen's doing
		while (shadowOf(view).getNextStartedActivity() != null) {
		}
		return view;
	}

	/** The intent as the host resolves it to an activity of the manifest. */
	public static Intent resolve(Intent intent) {
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return intent.setClassName(RuntimeEnvironment.getApplication(), name);
	}

	/** Lays the list out so its rows exist as views. */
	public static ListView laidOut(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	/** The logged-in account's clipboard list as the server keeps it. */
	public static String serverList() throws Exception {
		HttpURLConnection auth = (HttpURLConnection) new URL(ServerSettings.apiUrl + "auth").openConnection();
		auth.setRequestProperty("Authorization", "Basic key");
		HttpURLConnection get = (HttpURLConnection) new URL(ServerSettings.apiUrl + "api/v1/lists/mobile").openConnection();
		get.setRequestProperty("Authorization", "Bearer " + auth.getHeaderField("access_token"));
		get.setRequestProperty("user_session_id", AccountManager.getSessionCredentials());
		try (InputStream in = get.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
