/*
 * Robolectric tests of the shop screen's branches tab: branch markers on the map, foot and car
 * routes to the nearest branch, the branch info window and its link, the prompt for location
 * settings, the fallback through location providers when no fix comes, and network errors for
 * branch and route loads. Each test sets the location service through ShopScreens.location first,
 * then opens shop 1 or 2 the way the product screen does. It polls with AppHost.waitFor until the
 * tab's asynchronous state settles. Tests that point the static ServerSettings URLs at an
 * unreachable host restore them in finally, so later tests see the real server.
 */
package pl.zallavan.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pl.zallavan.AppHost;
import pl.zallavan.config.ServerSettings;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class ShopBranchesTest {

	/**
	 * The 1e-6 degree tolerance lets points that differ only by floating-point rounding still
	 * match, e.g. 40.9903000001 counts as 40.9903.
	 */
	static boolean at(LatLng point, double lat, double lng) {
		return Math.abs(point.latitude - lat) < 1e-6 && Math.abs(point.longitude - lng) < 1e-6;
	}

	/**
	 * A linear scan that stops at the first matching point; an empty route never passes.
	 */
	static boolean passes(List<LatLng> route, double lat, double lng) {
		for (LatLng point : route) {
			if (at(point, lat, lng)) {
				return true;
			}
		}
		return false;
	}

	/** A fresh fix from the provider the tab listens to now. */
	static void fixArrives(LocationManager manager, ShopBranchesFragment fragment, double lat, double lng) throws Exception {
		// After every provider has given up, providerIndex is -1, so Math.max clamps it to 0 and
		// the fix is sent through the first provider.
		shadowOf(manager).simulateLocation(AppHost.fix(fragment.providers.get(Math.max(fragment.providerIndex, 0)), lat, lng));
		// Blocks until the fragment has handled the fix, so the caller can go on to check the
		// route buttons.
		AppHost.waitFor(() -> fragment.gotFix);
	}

	/** The next message dialog (not a progress one) other than the one given. */
	static AlertDialog dialog(AlertDialog earlier) throws Exception {
		// The lambda returns null to keep waitFor polling; it yields the dialog only once one that
		// qualifies is showing.
		return AppHost.waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Leaving out earlier lets a second error, such as the route error after the
			// branch-load error, be told apart from the first.
			return dialog != null && dialog != earlier && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
		});
	}

	/** Branch markers, routes on foot and by car to the nearest branch, the info window and its link. */
	@Test
	public void branchesMapRoutesAndInfoWindow() throws Exception {
		// GPS on, with a last known fix already in place before the shop screen opens.
		LocationManager manager = ShopScreens.location(true, AppHost.fix(LocationManager.GPS_PROVIDER, 40.99, 29.02));
		ShopView view = ShopScreens.loaded(ShopScreens.open(1));
		ShopBranchesFragment fragment = ShopScreens.branches(view);
		// A fresh fix at the same point goes to the provider the tab listens to now, and the test
		// waits until the tab has taken it.
		fixArrives(manager, fragment, 40.99, 29.02);
		assertNotNull(ShopScreens.marker(view, "TeknoMarket Kadıköy"));
		assertNotNull(ShopScreens.marker(view, "TeknoMarket Kızılay"));
		View foot = view.findViewById(R.id.leftFunctionLayout);
		View car = view.findViewById(R.id.middleFunctionLayout);
		// The left and middle function layouts serve as the foot and car route buttons; both must
		// be visible and enabled before the taps.
		AppHost.waitFor(() -> foot.isShown() && foot.isEnabled() && car.isShown() && car.isEnabled());

		foot.performClick();
		// Waits until the first polyline exists and takes its points.
		List<LatLng> walk = AppHost.waitFor(() -> fragment.map.getPolylines().isEmpty() ? null : fragment.map.getPolylines().get(0).getPoints());
		// The walk starts at the fix, ends at the nearest branch, and turns at 40.9903, 29.02 on
		// the way.
		assertTrue(at(walk.get(0), 40.99, 29.02));
		assertTrue(at(walk.get(walk.size() - 1), 40.9903, 29.0290));
		assertTrue(passes(walk, 40.9903, 29.02));
		// The button of the route now drawn is disabled, and the other one stays usable.
		assertFalse(foot.isEnabled());
		assertTrue(car.isEnabled());

		car.performClick();
		// Waits for a point of the car route. The size check then shows that the car route
		// replaced the walk instead of being added next to it.
		AppHost.waitFor(() -> passes(fragment.map.getPolylines().get(0).getPoints(), 40.99, 29.0245));
		assertEquals(1, fragment.map.getPolylines().size());
		assertTrue(foot.isEnabled());
		assertFalse(car.isEnabled());

		// A tap on another branch's marker opens the info window for that branch.
		ShopScreens.marker(view, "TeknoMarket Beşiktaş").performClick();
		View window = ShopScreens.infoWindow(view);
		assertEquals("Barbaros Bulvarı 8\n34353 İstanbul", ShopScreens.text(window, R.id.address));
		assertEquals("Her gün 10:00-22:00", ShopScreens.text(window, R.id.openingHours));
		window.performClick();
		// The window's link is built from the API base, "o/" and the id of the offer the shop
		// screen came from.
		String link = shadowOf(view).getNextStartedActivity().getDataString();
		assertEquals(ServerSettings.apiUrl + "o/" + view.mOffer.getId(), link);
	}

	/** With location off the tab asks for the location settings and opens them; the route buttons stay off. */
	@Test
	public void locationOffAsksForSettings() throws Exception {
		// Location off and no last known fix.
		ShopScreens.location(false, null);
		ShopView view = ShopScreens.loaded(ShopScreens.open(1));
		ShopScreens.branches(view);
		// The first message dialog asks for the location settings; the markers still load without
		// a location.
		AlertDialog dialog = dialog(null);
		assertEquals(view.getString(R.string.locationSettingsDisabled), shadowOf(dialog).getTitle().toString());
		assertNotNull(ShopScreens.marker(view, "TeknoMarket Beşiktaş"));
		assertFalse(view.findViewById(R.id.leftFunctionLayout).isEnabled());
		assertFalse(view.findViewById(R.id.middleFunctionLayout).isEnabled());
		// The positive button opens the system location source settings.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", AppHost.waitFor(() -> shadowOf(view).getNextStartedActivity()).getAction());
	}

	/** The info window shows a branch's phone row only for a branch with a phone. */
	@Test
	public void infoWindowPhoneRowFollowsBranch() throws Exception {
		ShopScreens.location(false, null);
		// Shop 2 has a branch without a phone (Alsancak) and one with a phone (Şişli).
		ShopView view = ShopScreens.loaded(ShopScreens.open(2));
		ShopScreens.branches(view);
		ShopScreens.marker(view, "Ev Dünyası Alsancak").performClick();
		assertEquals(View.GONE, ShopScreens.infoWindow(view).findViewById(R.id.branchPhoneLL).getVisibility());
		ShopScreens.marker(view, "Ev Dünyası Şişli").performClick();
		View window = ShopScreens.infoWindow(view);
		// The same info window layout shows the phone row again for a branch that has a phone.
		assertEquals(View.VISIBLE, window.findViewById(R.id.branchPhoneLL).getVisibility());
		assertEquals("+90 212 555 02 03", ShopScreens.text(window, R.id.phone));
	}

	/** Without a fix each provider gets its timeout, the last one gives up with a notice; a later fix still enables the routes. */
	@Test
	public void noFixTriesEveryProviderThenGivesUp() throws Exception {
		// Location on but no fix at all, so every provider times out.
		LocationManager manager = ShopScreens.location(true, null);
		ShopView view = ShopScreens.loaded(ShopScreens.open(1));
		ShopBranchesFragment fragment = ShopScreens.branches(view);
		assertEquals(View.VISIBLE, fragment.progressLayout.getVisibility());
		int providers = fragment.providers.size();
		// The index starts at the last provider and ends at -1 once all have given up, so the tab
		// tries the list from its end.
		assertEquals(providers - 1, fragment.providerIndex);
		String failed = view.getString(R.string.gettingLocationFailed);
		// the timeouts run out at once
		AppHost.waitFor(() -> {
			// This runs on each poll, so the threads started for later providers are interrupted
			// as well.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof DelayedRefreshThread && ((DelayedRefreshThread) thread).fragment == fragment) {
					thread.interrupt();
				}
			}
			return failed.equals(ShadowToast.getTextOfLatestToast());
		});
		// After giving up, the progress layout is hidden and the route buttons stay disabled.
		assertEquals(-1, fragment.providerIndex);
		assertEquals(View.GONE, fragment.progressLayout.getVisibility());
		assertFalse(view.findViewById(R.id.leftFunctionLayout).isEnabled());

		fixArrives(manager, fragment, 41.04, 29.00);
		// A fix that comes after the give-up still enables the routes.
		AppHost.waitFor(() -> view.findViewById(R.id.leftFunctionLayout).isEnabled());
	}

	/** Failed branch and route loads show the network error; a retry loads the branches. */
	@Test
	public void branchAndRouteErrors() throws Exception {
		LocationManager manager = ShopScreens.location(true, AppHost.fix(LocationManager.GPS_PROVIDER, 41.04, 29.00));
		ShopView view = ShopScreens.loaded(ShopScreens.open(1));
		// Keep the real URLs so that both retry and finally can put them back.
		String api = ServerSettings.apiUrl;
		String routes = ServerSettings.directionsUrl;
		try {
			// Made unreachable before the tab opens, so that the first branch load fails.
			ServerSettings.apiUrl = AppHost.unreachableUrl();
			ShopScreens.tab(view, 1);
			// Taken directly, since ShopScreens.branches would wait for branches that never load.
			ShopBranchesFragment fragment = view.mPagerAdapter.branchesFragment;
			AlertDialog error = dialog(null);
			assertEquals(view.getString(R.string.NIOExc), shadowOf(error).getMessage().toString());
			assertEquals(null, ShopScreens.marker(view, "TeknoMarket Kadıköy"));
			// Restored before the retry is pressed, so that the retry reaches the server and the
			// markers appear.
			ServerSettings.apiUrl = api;
			error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppHost.waitFor(() -> ShopScreens.marker(view, "TeknoMarket Kadıköy"));
			fixArrives(manager, fragment, 41.04, 29.00);

			// Only the directions URL breaks, so that the branches load and the foot route request
			// fails.
			ServerSettings.directionsUrl = AppHost.unreachableUrl() + "directions?";
			View foot = view.findViewById(R.id.leftFunctionLayout);
			AppHost.waitFor(foot::isEnabled);
			foot.performClick();
			// Passing the earlier error makes sure the route error is a new dialog.
			AlertDialog routeError = dialog(error);
			assertEquals(view.getString(R.string.NIOExc), shadowOf(routeError).getMessage().toString());
			// A failed route leaves no polyline on the map.
			assertTrue(fragment.map.getPolylines().isEmpty());
		} finally {
			ServerSettings.apiUrl = api;
			ServerSettings.directionsUrl = routes;
		}
	}
}
