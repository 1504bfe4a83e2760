/*
 * Order screen host, plus a static entry point that opens the screen and first asks users who are
 * not logged in to log in. The OrderFragment is kept across recreation under "FRAGMENT", and
 * activity results and back presses are passed to it.
 */
package pl.zallavan.order;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.product.ProductView;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class OrderActivity
		extends SherlockFragmentActivity {
	private static final String TAG = OrderActivity.class.getSimpleName();
	private OrderFragment orderFragment;

	/**
	 * When the user is logged in, the order screen opens at once. Otherwise the same runnable is
	 * registered as the activity result callback and as the dialog's without-login action.
	 * zallavanPoints is only passed to the dialog.
	 */
	public static void orderWithRateMe(ProductView context, long offerId, double minPrice, final int zallavanPoints) {
		// The runnable captures the context, offer id and minimum price, so it can run now or
		// later from either login path.
		final Runnable orderRunnable = new OpenOrderRunnable(context, offerId, minPrice);
		if (AccountManager.isLoggedIn(context)) {
			orderRunnable.run();
		}
		else {
			// Registered before the dialog is shown, so the product view can run the order when an
			// activity result comes back.
			context.setActivityResultCallback(orderRunnable);
			final LoginQueryDialog loginDialog = new LoginQueryDialog();
			final Bundle args = new Bundle();
			args.putInt("zallavanPoints", zallavanPoints);
			loginDialog.setArguments(args);
			loginDialog.setOnWithoutLoginAction(orderRunnable);
			loginDialog.show(context.getSupportFragmentManager(), "RateMeDialog");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onepane);
		ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.order));
		if (savedInstanceState != null) {
			orderFragment = (OrderFragment) getSupportFragmentManager().getFragment(savedInstanceState, "FRAGMENT");
		}
		else {
			orderFragment = new OrderFragment();
			orderFragment.setArguments(getIntent().getExtras());
		}
		// The replace runs on both paths, so a restored fragment is committed into mainPanel
		// again.
		getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, orderFragment).commit();
		AnalyticsTracker.getInstance().setCustomDimension(this, "/Android_cart_order");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		getSupportFragmentManager().putFragment(outState, "FRAGMENT", orderFragment);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the fragment first and then to ProductUtils.handleActivityResult,
		// whatever the request code.
		orderFragment.onActivityResult(requestCode, resultCode, data);
		ProductUtils.handleActivityResult(this, null, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// handleBackPress returns true when the fragment consumed the press; the activity finishes
		// only when it returns false.
		if (!orderFragment.handleBackPress()) {
			finish();
		}
	}
}
