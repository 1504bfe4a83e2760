/*
 * Shows one shop in a swipeable pager of about, branches and opinions fragments beneath a header
 * tab bar, with a function bar and a sliding side menu. onCreate reads the offer and shop id from
 * a shop-authority intent, builds the ShopPagerAdapter from that offer, starts a background
 * ShopLoadTask thread and, after recreation, puts the restored fragments back into the adapter.
 * Back closes the side menu first, then an open opinion detail, and only then finishes the
 * activity.
 */
package pl.zallavan.shops;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Settings;

import java.util.regex.Pattern;

import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.PolandConfig;
import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FunctionBar;
import pl.zallavan.utils.FunctionItem;
import pl.zallavan.utils.FunctionListener;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.ResourceUtils;
import pl.zallavan.view.CustomViewPagerMapView;
import pl.zallavan.view.HeaderTabView;

import tr.ucuzu.R;

public class ShopView extends SherlockFragmentActivity implements ActivityCallbacks, FunctionListener {
    public static final String TAG = ShopView.class.getSimpleName();

    private static final Pattern DIGITS_PATTERN = Pattern.compile("[0-9]+");

    Handler mHandler;
    CustomViewPagerMapView mViewPager;
    ShopPagerAdapter mPagerAdapter;

    /**
     * Shop id that handleIntent parses from the intent URI; it stays 0 for intents without the
     * shop authority.
     */
    int mShopId;
    Runnable mPendingRunnable;

    /**
     * Cleared at the start of onCreate and set once onCreate has read the intent; onResume reloads
     * only while it is false.
     */
    private boolean mInitialized = false;
    private ZallavanSlidingMenu slidingMenu;
    private FunctionBar mHeaderActions;
    private ProductOffer mSavedOffer;
    /**
     * Offer read from the intent's "offer" extra; setupAdapter falls back to mSavedOffer when this
     * is null.
     */
    ProductOffer mOffer;

    /**
     * Sets up the views and listeners, reads the intent, builds the adapter, starts loading and,
     * last, swaps in any fragments saved before recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInitialized = false;
        setContentView(R.layout.shop_view);

        mHandler = new Handler();
        mViewPager = (CustomViewPagerMapView) findViewById(R.id.productTabsPager);

        ActionBar bar = getSupportActionBar();
        ProductUtils.setActionBarTitle(bar, this, "");

        HeaderTabView shopHeaderTab = ((HeaderTabView) findViewById(R.id.product_header_tab));

        // Without the branches feature, the tab list loses its middle entry, so [a, b, c] becomes
        // [a, c]; the array needs at least three entries, because indexes 0 and 2 are read.
        if (!ResourceUtils.getBooleanResource(R.bool.featureShopBranches, this)) {
            String[] shopTabs = this.getResources().getStringArray(R.array.shop_tabs);
            String[] shopTabsFor2 = new String[shopTabs.length - 1];
            shopTabsFor2[0] = shopTabs[0];
            shopTabsFor2[1] = shopTabs[2];

            shopHeaderTab.setTabs(shopTabsFor2);
        }

        shopHeaderTab.setTabBackgroundColors(getResources().getIntArray(R.array.tabColors));
        shopHeaderTab.setSelectedBackgroundColor(MainMenuActivity.getConfig(this).getFallbackId());

        // The activity is passed as the bar's FunctionListener; its left, middle and right
        // callbacks below are empty.
        mHeaderActions = new FunctionBar(findViewById(android.R.id.content), ShopView.this);
        mHeaderActions.setItems(new FunctionItem(R.drawable.icon_facebook, R.drawable.icon_facebook, R.drawable.icon_facebook, R.string.share),
                new FunctionItem(R.drawable.icon_clipboard_off, R.drawable.icon_clipboardon, R.drawable.icon_clipboard, R.string.clipboardLowcase),
                new FunctionItem(R.drawable.icon_sort_off, R.drawable.icon_sort_on, R.drawable.icon_sort, R.string.sortAction),
                this
        );

        View productListHeaderIncude = findViewById(R.id.product_list_header);
        productListHeaderIncude.setVisibility(View.GONE);

        shopHeaderTab.setOnItemSelectedListener(new ShopTabListener(this));

        mViewPager.setOnPageChangeListener(new TabPageChangeListener(this, shopHeaderTab));
        // handleIntent must run before setupAdapter, so that mOffer holds the intent's offer when
        // the adapter is built.
        handleIntent(getIntent());
        mPendingRunnable = new ShopInitRunnable(this);

        // Set before loading starts, so the onResume that follows onCreate does not read the
        // intent and load a second time.
        mInitialized = true;

        setupAdapter();
        startLoading();

        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so the shop
        // tabs are not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);

        // After recreation, the fragment manager returns the instances that onSaveInstanceState
        // stored under these same keys, and they replace whatever the new adapter holds.
        if (savedInstanceState != null) {
            ShopBranchesFragment branchesFragmentData = (ShopBranchesFragment) getSupportFragmentManager().getFragment(savedInstanceState, "branches_fragment");
            if (branchesFragmentData != null) {
                mPagerAdapter.branchesFragment = branchesFragmentData;
            }

            ShopAboutFragment aboutFragment = (ShopAboutFragment) getSupportFragmentManager().getFragment(savedInstanceState, "about_fragment");
            if (aboutFragment != null) {
                mPagerAdapter.aboutFragment = aboutFragment;
            }

            OpinionsFragment opinionsFragment = (OpinionsFragment) getSupportFragmentManager().getFragment(savedInstanceState, "opinions_fragment");
            if (opinionsFragment != null) {
                mPagerAdapter.opinionsFragment = opinionsFragment;
            }
        }
    }

    /**
     * The hardware menu key toggles the side menu; slidingMenu is first assigned in onResume.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            slidingMenu.toggle();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Builds the pager adapter from the intent's offer, or from mSavedOffer when no offer was
     * read.
     */
    final void setupAdapter() {
        if (mOffer == null) {
            mPagerAdapter = new ShopPagerAdapter(getSupportFragmentManager(), mSavedOffer, this);
        } else {
            mPagerAdapter = new ShopPagerAdapter(getSupportFragmentManager(), mOffer, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);

        // Recreates the shared country config when the static MainMenuActivity.config is null.
        if (MainMenuActivity.config == null) {
            MainMenuActivity.config = CountryConfig.createForCountry(this);
        }

        // A fresh config is built only for this type check; the Facebook install is published only
        // when it is a PolandConfig.
        if (CountryConfig.createForCountry(this) instanceof PolandConfig) {
            Settings.publishInstallAsync(this, getString(R.string.facebookAppId));
        }

        // reload the data if the activity was not initialized yet
        if (!mInitialized) {
            handleIntent(getIntent());
            startLoading();
        }
        mInitialized = true;

        if (mHeaderActions == null) {
            mHeaderActions = new FunctionBar(findViewById(android.R.id.content), ShopView.this);
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
    }

    /**
     * Saves each pager fragment under the key onCreate restores from: item 0 as about, 1 as
     * branches, 2 as opinions. A fragment whose ProductUtils.getFragmentIndex is negative is
     * skipped.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        if (mPagerAdapter != null) {
            Fragment branchesFragment = mPagerAdapter.getItem(1);
            if (branchesFragment != null && ProductUtils.getFragmentIndex(branchesFragment) >= 0) {
                getSupportFragmentManager().putFragment(bundle, "branches_fragment", branchesFragment);
            }

            Fragment aboutFragment = mPagerAdapter.getItem(0);
            if (aboutFragment != null && ProductUtils.getFragmentIndex(aboutFragment) >= 0) {
                getSupportFragmentManager().putFragment(bundle, "about_fragment", aboutFragment);
            }
            Fragment opinionsFragment = mPagerAdapter.getItem(2);
            if (opinionsFragment != null && ProductUtils.getFragmentIndex(opinionsFragment) >= 0) {
                getSupportFragmentManager().putFragment(bundle, "opinions_fragment", opinionsFragment);
            }
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * Each start sets the analytics custom dimension for this screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance();
        AnalyticsTracker.setCustomDimension(this, "/Android_ShopView");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only intents whose data URI has the authority "shop" are read; others leave mOffer and
     * mShopId untouched. The "offer" extra must hold a ProductOffer with a shop, because its name
     * goes into the title unchecked.
     */
    final void handleIntent(Intent intent) {
        Uri shopDataUri = intent.getData();

        if (shopDataUri != null && shopDataUri.getAuthority().equals("shop")) {
            mOffer = (ProductOffer) intent.getSerializableExtra("offer");
            mShopId = ProductUtils.getSearchIdParam(shopDataUri);
            ActionBar bar = getSupportActionBar();

            ProductUtils.setActionBarTitle(bar, this, mOffer.getShop().getName());
        }
    }

    /**
     * Each call runs a new ShopLoadTask on its own thread; no reference is kept, so the thread
     * cannot be joined or stopped from here.
     */
    final void startLoading() {
        ShopLoadTask loadShop = new ShopLoadTask(this);
        Thread shopLoaderThread = new Thread(loadShop);
        shopLoaderThread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_categories, menu);
        return true;
    }

    /**
     * The home item and id 0 return false, so default handling goes on; the sidebar item toggles
     * the side menu, and every other item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home || item.getItemId() == 0) {
            return false;
        }

        if (item.getItemId() == R.id.sidebar_menu_item) {
            this.slidingMenu.toggle();
        }

        return true;
    }

    /**
     * If the side menu is open, back closes it. Otherwise it closes an open opinion detail, and
     * only when there is none, or the adapter is gone, it records the rate-me state and finishes.
     */
    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        } else if (mPagerAdapter == null || !closeOpinionDetailsIfOpen()) {
            ProductUtils.updateRateMeState(this);
            finish();
        }
    }

    /**
     * Returns true when the opinions page is showing and its open detail was closed. That page is
     * index 1 without the branches feature and 2 with it, so with branches enabled and page 1
     * showing, the result is false.
     */
    final boolean closeOpinionDetailsIfOpen() {
        ShopPagerAdapter adapter = this.mPagerAdapter;
        int currentItem = mViewPager.getCurrentItem();
        boolean result;

        if (!ResourceUtils.getBooleanResource(R.bool.featureShopBranches, adapter.mContext)) {
            if (currentItem == 1) {
                result = adapter.opinionsFragment.closeDetailsIfOpen();
            } else {
                result = false;
            }
        } else {
            if (currentItem == 2) {
                result = adapter.opinionsFragment.closeDetailsIfOpen();
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Any status message is run as a search query through ProductUtils.
     */
    @Override
    public final void onStatusMessage(String message) {
        ProductUtils.searchQuery(this, message);
    }

    @Override
    public final void onLeftFunctionClicked() {
        //ignored
    }

    @Override
    public final void onMiddleClicked() {
        //ignored
    }

    /**
     * Drops the handler, menu, pager and adapter references; onBackPressed checks mPagerAdapter
     * for null, and getViewPager looks the pager up again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler = null;
        slidingMenu = null;
        mViewPager = null;
        mPagerAdapter = null;
    }

    @Override
    public final void onRightFunctionClicked() {
        //ignored
    }

    public final CustomViewPagerMapView getViewPager() {
        if (mViewPager == null) {
            mViewPager = (CustomViewPagerMapView) findViewById(R.id.productTabsPager);
        }
        return mViewPager;
    }

    public final FunctionBar getHeaderActions() {
        return mHeaderActions;
    }

    /**
     * Only request 1010 is handled: RESULT_OK with data passes the scan result on, result code 13
     * runs the barcode fallback, and any other outcome is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        switch (requestCode) {
            case 1010:
                if (resultCode == RESULT_OK && returnIntent != null) {
                    ProductUtils.handleScanResult(this, returnIntent, this);
                } else if (resultCode == 13) {
                    ProductUtils.getBarcodeFallback(this).run();
                }
                break;
        }
    }
}
