package pl.zallavan.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.LoginActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.product.ProductScreen;
import pl.zallavan.product.ProductView;

import tr.ucuzu.R;

/** The order tests' way through the app: the product screen, the order screen and the screens it opens for a result. */
final class OrderScreens {

	/** The app from its launcher, logged out, or logged in through the login screen. */
	static MainMenuActivity start(boolean loggedIn) throws Exception {
		MainMenuActivity menu = AppHost.start();
		if (loggedIn) {
			AppHost.login(menu, "alici@ucuzu.example", "secret1");
		}
		return menu;
	}

	static void logIn(LoginActivity login) throws Exception {
		AppHost.logIn(login, "alici@ucuzu.example", "secret1");
	}

	/** Buy-now on the product screen (a guest goes on without logging in) and the loaded order screen. */
	static OrderActivity order(MainMenuActivity menu, long productId) throws Exception {
		ProductView view = ProductScreen.open(menu, productId);
		view.findViewById(R.id.buyNow).performClick();
		if (!AccountManager.isLoggedIn(view)) {
			LoginQueryDialog dialog = AppHost.waitFor(() -> (LoginQueryDialog) view.getSupportFragmentManager().findFragmentByTag("RateMeDialog"));
			dialog.getDialog().findViewById(R.id.withoutLogin).performClick();
		}
		return loaded(next(view, OrderActivity.class));
	}

	static OrderActivity loaded(OrderActivity order) throws Exception {
		AppHost.waitFor(() -> fragment(order).model.basket);
		idle();
		return order;
	}

	static OrderFragment fragment(OrderActivity order) {
		return (OrderFragment) order.getSupportFragmentManager().findFragmentById(R.id.mainPanel);
	}

	/** Waits until no progress dialog shows, i.e. the task behind it and what it posted are done. */
	static void idle() throws Exception {
		AppHost.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return !(d instanceof ProgressDialog) || !d.isShowing();
		});
	}

	static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(android.view.View view) {
		return ((TextView) view).getText().toString();
	}

	/** The content text of an order-screen row (offerInfo, payment, delivery, address). */
	static String row(Activity activity, int rowId) {
		return ((TextView) activity.findViewById(rowId).findViewById(R.id.content)).getText().toString();
	}

	static void tapRow(Activity activity, int rowId) {
		activity.findViewById(rowId).findViewById(R.id.accountBtnRL).performClick();
	}

	/** Builds the activity that the last intent started by {@code from} resolves to. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent intent = AppHost.waitFor(() -> {
			Intent started = shadowOf(from).getNextStartedActivity();
			return started == null || expected.getName().equals(RuntimeEnvironment.getApplication().getPackageManager()
					.resolveActivity(started, 0).activityInfo.name) ? started : null;
		});
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Builds the activity that {@code from} started for a result; {@link #back} hands its result back. */
	static <T extends Activity> T forResult(Activity from, Class<T> expected) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
		assertEquals(expected.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, started.intent).setup().get();
	}

	/** Hands the finished {@code child}'s result to {@code caller}, as the host does. */
	static void back(Activity caller, Activity child) throws Exception {
		AppHost.waitFor(child::isFinishing);
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Where the user is: Beşiktaş, İstanbul. */
	static void locate(Context context, boolean enabled) {
		LocationManager manager = AppHost.location(context, enabled);
		for (String provider : enabled ? manager.getProviders(true) : new ArrayList<String>()) {
			shadowOf(manager).simulateLocation(AppHost.fix(provider, 41.043, 29.007));
		}
	}

	/** Taps the delivery row and the method in the given row of the delivery types. */
	static DeliveryTypeActivity deliveryTypes(OrderActivity order, int row) throws Exception {
		tapRow(order, R.id.delivery);
		DeliveryTypeActivity types = forResult(order, DeliveryTypeActivity.class);
		ListView list = (ListView) types.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		list.getChildAt(row).findViewById(R.id.rowRL).performClick();
		return types;
	}

	/** The map screen once its points are loaded. */
	static PlaceSelectorFragment places(MapPlaceSelectorActivity map) throws Exception {
		PlaceSelectorFragment fragment = (PlaceSelectorFragment) map.getSupportFragmentManager().findFragmentById(R.id.mainPanel);
		AppHost.waitFor(() -> fragment.pickupPoints);
		idle();
		return fragment;
	}

	/** The tappable marker view whose title contains the text. */
	static View marker(MapPlaceSelectorActivity map, String title) {
		ViewGroup markers = (ViewGroup) map.findViewById(R.id.mapFragment);
		ArrayList<View> found = new ArrayList<>();
		markers.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}
}
