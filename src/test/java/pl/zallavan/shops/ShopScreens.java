package pl.zallavan.shops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.zallavan.AppHost;
import pl.zallavan.product.ProductScreen;
import pl.zallavan.product.ProductView;
import pl.zallavan.view.HeaderTabView;

import tr.ucuzu.R;

/** The shop tests' way in: product 1001's offers tab, a tap on one offer's shop, the shop screen it opens. */
final class ShopScreens {

	private ShopScreens() {
	}

	static ShopView open(long shopId) throws Exception {
		return start(intent(shopId));
	}

	/** The intent that a tap on the shop of the offer from shopId starts on the product screen. */
	static Intent intent(long shopId) throws Exception {
		ProductView product = ProductScreen.open(1001);
		ListView offers = (ListView) product.findViewById(android.R.id.list);
		AppHost.laidOut(offers);
		View shop = AppHost.waitFor(() -> {
			shadowOf(offers).populateItems();
			for (int i = 0; i < offers.getChildCount(); i++) {
				Object item = offers.getItemAtPosition(offers.getFirstVisiblePosition() + i);
				if (item instanceof ProductOffer && ((ProductOffer) item).getShop().getId() == shopId) {
					return offers.getChildAt(i).findViewById(R.id.shopLayout);
				}
			}
			return null;
		});
		shop.performClick();
		return shadowOf(product).getNextStartedActivity();
	}

	/** The shop screen as the host starts it for the intent. */
	static ShopView start(Intent intent) {
		assertEquals(ShopView.class.getName(), AppHost.resolve(intent).getComponent().getClassName());
		return Robolectric.buildActivity(ShopView.class, intent).setup().get();
	}

	static ShopView loaded(ShopView view) throws Exception {
		TextView name = (TextView) view.findViewById(R.id.shopName);
		AppHost.waitFor(() -> name.getText().length() > 0);
		return view;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static void tab(ShopView view, int index) {
		((HeaderTabView) view.findViewById(R.id.product_header_tab)).getChildAt(index).performClick();
	}

	/** The location service with gps and network on or off, and a last known fix (or none). */
	static LocationManager location(boolean enabled, Location fix) {
		LocationManager manager = AppHost.location(RuntimeEnvironment.getApplication(), enabled);
		if (fix != null) {
			shadowOf(manager).simulateLocation(fix);
		}
		return manager;
	}

	/** The branches tab with the shop's markers on the map. */
	static ShopBranchesFragment branches(ShopView view) throws Exception {
		tab(view, 1);
		ShopBranchesFragment fragment = view.mPagerAdapter.branchesFragment;
		AppHost.waitFor(() -> fragment.branches != null && !fragment.progressDialog.isShowing());
		return fragment;
	}

	/** The map's own view: the marker views and the open info window. */
	static ViewGroup map(ShopView view) {
		return (ViewGroup) ((ViewGroup) view.getSupportFragmentManager().findFragmentById(R.id.mapFragment).getView()).getChildAt(0);
	}

	/** The open info window: the map's last view, once it holds a branch's address. */
	static View infoWindow(ShopView view) throws Exception {
		ViewGroup map = map(view);
		return AppHost.waitFor(() -> {
			View last = map.getChildAt(map.getChildCount() - 1);
			return last.findViewById(R.id.address) != null ? last : null;
		});
	}

	static View marker(ShopView view, String title) {
		ViewGroup map = map(view);
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof TextView && title.equals(((TextView) map.getChildAt(i)).getText().toString())) {
				return map.getChildAt(i);
			}
		}
		return null;
	}
}
