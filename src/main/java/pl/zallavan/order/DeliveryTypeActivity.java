/*
 * Single-pane screen that hosts a DeliveryTypeFragment built from the intent extras and routes
 * activity results. Request code 1014 goes to the fragment's handleDeliveryResult, and every other
 * code goes to ProductUtils.handleActivityResult.
 */
package pl.zallavan.order;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class DeliveryTypeActivity
		extends SherlockFragmentActivity {
	private static final String TAG = DeliveryTypeActivity.class.getSimpleName();
	private DeliveryTypeFragment deliveryFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepane);
		ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.deliveryType));
		// A fresh fragment is created and committed on every onCreate, replacing whatever is in
		// mainPanel, so deliveryFragment refers to the instance added here.
		deliveryFragment = new DeliveryTypeFragment();
		deliveryFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, deliveryFragment).commit();
		AnalyticsTracker.getInstance().setCustomDimension(this, "/Android_cart_delivery_form");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// this request code is answered by the delivery fragment
		if (requestCode == 1014) {
			deliveryFragment.handleDeliveryResult(resultCode, data);
		}
		else {
			ProductUtils.handleActivityResult(this, null, requestCode, resultCode, data);
		}
	}
}
