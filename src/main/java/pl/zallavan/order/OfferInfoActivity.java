/*
 * Hosts OfferInfoFragment in a single pane and hands back presses to it. The fragment is either
 * restored from saved state under "FRAGMENT" or created from the intent extras.
 */
package pl.zallavan.order;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class OfferInfoActivity
		extends SherlockFragmentActivity {
	private static final String TAG = OfferInfoActivity.class.getSimpleName();
	private OfferInfoFragment offerFragment;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ProductUtils.handleActivityResult(this, null, requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepane);
		ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.offerInfo));
		if (savedInstanceState != null) {
			offerFragment = (OfferInfoFragment) getSupportFragmentManager().getFragment(savedInstanceState, "FRAGMENT");
		}
		else {
			offerFragment = new OfferInfoFragment();
			offerFragment.setArguments(getIntent().getExtras());
		}
		// Unlike the place selector screen, the replace runs on both paths, so a restored fragment
		// is committed into mainPanel again.
		getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, offerFragment).commit();
		AnalyticsTracker.getInstance().setCustomDimension(this, "/Android_cart_information_offer");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the fragment reference before super saves state; onCreate reads this entry back
		// with getFragment.
		getSupportFragmentManager().putFragment(outState, "FRAGMENT", offerFragment);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so leaving the screen depends entirely on handleBack.
		offerFragment.handleBack();
	}
}
