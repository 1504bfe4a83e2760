/*
 * Lets the user pick how offers are sorted: it builds a SortFragment from the sort type, direction
 * and bidding flag passed by ProductView, and returns the choice. Confirming puts the fragment's
 * saved sort state into the starting intent and returns it with result code 1009, which
 * ProductView reads under its request 1009; cancelling or going back returns no data. The sliding
 * menu is set up in onResume, and across recreation the fragment is recovered from the saved-state
 * bundle and given this activity as its listener again.
 */
package pl.zallavan.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Settings;

import java.util.ArrayList;
import java.util.List;

import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.PolandConfig;
import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.search.SortOrder;
import pl.zallavan.utils.ButtonBarListener;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class SortActivity
		extends SherlockFragmentActivity
		implements ActivityCallbacks, ButtonBarListener {

	private ZallavanSlidingMenu slidingMenu;
	private SortFragment sortFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		SortOrder sortType = (SortOrder) i.getSerializableExtra("sortType");
		String sortDir = i.getStringExtra("sortDir");
		// Defaults to true, so a caller that omits the flag still gets the bidding option.
		boolean isBiddingEnabled = i.getBooleanExtra("biddingEnabled", true);
		ArrayList<SortOrder> options = new ArrayList<SortOrder>();
		options.add(SortOrder.PRICE);
		options.add(SortOrder.RATING);
		if (isBiddingEnabled)
			options.add(SortOrder.BIDDING);
		// A fresh fragment is built on every create; after recreation it is not added, and the one
		// saved in the bundle replaces it further down.
		sortFragment = SortFragment.newInstance(options, sortType, sortDir, this,
				getString(R.string.sortOffersBy));
		FragmentManager manager = getSupportFragmentManager();
		if (savedInstanceState == null) {
			FragmentTransaction trans = manager.beginTransaction();
			// A new fragment is added only on the first create.
			trans.add(android.R.id.content, sortFragment);
			trans.commit();
		}
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, i.getStringExtra("productName"));
        if (savedInstanceState != null) {
            // Recovers the fragment under the key written in onSaveInstanceState and gives it this
            // activity as its listener again.
            Fragment f = getSupportFragmentManager().getFragment(savedInstanceState, "sortFragment");
            if (f != null) {
                sortFragment = (SortFragment) f;
                sortFragment.setSortListener(this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			return false;
		case 0:
			return false;
		case R.id.sidebar_menu_item:
			// slidingMenu is obtained in onResume.
			slidingMenu.toggle();
			return true;
		default:
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);

		if (MainMenuActivity.config == null)
			MainMenuActivity.config = CountryConfig.createForCountry(this);
		if (CountryConfig.createForCountry(this) instanceof PolandConfig)
			Settings.publishInstallAsync(this, this.getString(R.string.facebookAppId));
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			slidingMenu.toggle();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
		} else {
			finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
	}

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1010) {
            // mobilne skanowanie
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ProductUtils.handleScanResult(this, data, this);
                }
            } else if (resultCode == 13) {
                ProductUtils.getBarcodeFallback(this).run();
            }
        }
    }

    @Override
	public final void onStatusMessage(String content) {
        ProductUtils.searchQuery(this, content);
    }

	@Override
	public final void onRightClicked() {
		Bundle bundle = new Bundle();
		// The fragment writes its sort state into a bundle, which is merged into the starting
		// intent's extras; those extras already hold the values ProductView put there.
		sortFragment.saveSortState(bundle);
		getIntent().putExtras(bundle);
		// The code is 1009 rather than RESULT_OK; ProductView's sort branch checks only for
		// non-null data, so the result is still read.
		setResult(1009, getIntent());
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	public final void onLeftClicked() {

		// No result is set, so ProductView receives null data and keeps its current sort.
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

    @Override
    protected void onSaveInstanceState(Bundle out) {
        // The fragment is saved only when ProductUtils reports an index of zero or more for it;
        // otherwise onCreate keeps the freshly built instance.
        if (sortFragment != null && ProductUtils.getFragmentIndex(sortFragment) >= 0) {
            getSupportFragmentManager().putFragment(out, "sortFragment", sortFragment);
        }
        super.onSaveInstanceState(out);
    }
}
