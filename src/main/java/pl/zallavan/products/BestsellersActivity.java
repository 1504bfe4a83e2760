/*
 * Shows a single product list fragment with the shared sliding menu, the action bar menu and scan
 * result handling. On a fresh start it adds a new list fragment to fragment_container. After
 * recreation it takes the same fragment back from the saved state under the key productsFragment,
 * which onSaveInstanceState writes. The sliding menu is only obtained in onResume, so the key,
 * menu and back handlers that toggle it depend on the activity having resumed.
 */
package pl.zallavan.products;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Settings;

import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.PolandConfig;
import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class BestsellersActivity extends SherlockFragmentActivity implements ActivityCallbacks {
    private static final String TAG = BestsellersActivity.class.getSimpleName();

    /**
     * Kept so that onSaveInstanceState can store it. It is set either from the saved state or when
     * first added.
     */
    private ProductListFragment productsFragment;

    private ZallavanSlidingMenu slidingMenu;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();
            if (manager != null) {
                Fragment fragment = manager.getFragment(savedInstanceState, "productsFragment");
                if (fragment != null) {
                    productsFragment = (ProductListFragment) fragment;
                }
            }
            // The restored fragment has enableBestsellers called again, while a new one gets its
            // flags through newInstance.
            productsFragment.enableBestsellers();
        }

        setContentView(R.layout.activity_bestsellers);
        ActionBar actionBar = getSupportActionBar();
        ProductUtils.setActionBarTitle(actionBar, this, getString(R.string.bestsellers));

        if (findViewById(R.id.fragment_container) != null) {
            // Only a fresh start adds a fragment. After recreation the fragment manager brings the
            // saved fragment back itself.
            if (savedInstanceState == null) {
                ProductListFragment fragment = ProductListFragment.newInstance(null, null, true, true, false);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
                productsFragment = fragment;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            slidingMenu.toggle();
            result = true;
            break;
        default:
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the current menu, null on the first resume, to getInstance and keeps whatever it
        // returns.
        slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);
        // Fills the shared config only if it is still unset, while the check below builds a fresh
        // config on every resume.
        if (MainMenuActivity.config == null) {
            MainMenuActivity.config = CountryConfig.createForCountry(this);
        }

        // only do this for pl
        CountryConfig config = CountryConfig.createForCountry(this);
        if (config instanceof PolandConfig) {
            // Reports the app install to the Facebook SDK only when the country config is a
            // PolandConfig.
            Settings.publishInstallAsync(this, getString(R.string.facebookAppId));
        }
        ProductUtils.showRateMeDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for the home button and for item id 0, and true for every other id,
        // including unknown ones.
        boolean b = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            b = false;
            break;
        case 0:
            b = false;
            break;
        case R.id.sidebar_menu_item:
            slidingMenu.toggle();
            break;
        default:
            break;
        }
        return b;
    }

    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        } else {
            finish();
            ZallavanSlidingMenu.overrideTransitionIfApplicable(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For request 1010, RESULT_OK hands the intent to handleScanResult, and result code 13
        // runs the barcode fallback instead.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            ProductUtils.handleScanResult(this, intent, this);
        }
        if (requestCode == 1010 && resultCode == 13) {
            ProductUtils.getBarcodeFallback(this).run();
        }
    }

    @Override
    public final void onStatusMessage(String query) {
        ProductUtils.searchQuery(this, query);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.FragmentActivity#onSaveInstanceState(android.
     * os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Skipped when no fragment was ever set, for example when the layout has no
        // fragment_container.
        if (productsFragment != null) {
            getSupportFragmentManager().putFragment(outState, "productsFragment", productsFragment);
        }
        super.onSaveInstanceState(outState);
    }
}
