/*
 * Hosts the PlaceSelectorFragment for picking a parcel machine or a personal reception point. The
 * deliveryMethod extra picks the title and the analytics dimension, and the fragment is kept
 * across recreation under "FRAGMENT" in the saved state.
 */
package pl.zallavan.order;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class MapPlaceSelectorActivity
		extends SherlockFragmentActivity {
	private static final String TAG = MapPlaceSelectorActivity.class.getSimpleName();
	private PlaceSelectorFragment placeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepane);

		// Requires extras that hold a DeliveryMethod under "deliveryMethod"; a missing bundle or
		// value fails here or at isPostDelivery below.
		final DeliveryMethod method = (DeliveryMethod) getIntent().getExtras().getSerializable("deliveryMethod");

		ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(method.isPostDelivery() ? R.string.postMachineSelection : R.string.personalReceptionPointSelection));
		if (savedInstanceState != null) {
			// On recreation the framework has already reattached the fragment, so only the
			// reference is fetched and no transaction is committed.
			placeFragment = (PlaceSelectorFragment) getSupportFragmentManager().getFragment(savedInstanceState, "FRAGMENT");
		}
		else {
			placeFragment = new PlaceSelectorFragment();
			placeFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, placeFragment).commit();
		}
		AnalyticsTracker.getInstance().setCustomDimension(this, method.isPostDelivery() ? "/Android_cart_paczkomaty" : "/Android_cart_personal_reception");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		getSupportFragmentManager().putFragment(outState, "FRAGMENT", placeFragment);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ProductUtils.handleActivityResult(this, null, requestCode, resultCode, data);
	}
}
