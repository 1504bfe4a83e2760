/*
 * Hosts a pager whose pages 0, 1 and 2 hold the category filters, the product list and the sort
 * options, as the casts in onBackPressed and onRightClicked show. handleIntent reads the incoming
 * URI and builds a new ProductPagerAdapter for either a search or a category listing, restoring
 * saved fragments into it once. The button bar, filter and sort callbacks then move between pages
 * and push filter or sort choices into the adapter's fragments. The sliding menu is created in
 * onResume, and its search hint follows the current category.
 */
package pl.zallavan.products;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Settings;

import java.net.MalformedURLException;
import java.util.ArrayList;

import pl.ixdavia.common.DialogUtils;
import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.categories.Category;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.PolandConfig;
import pl.zallavan.filter.CategoryFiltersFragment;
import pl.zallavan.filter.FilterResultListener;
import pl.zallavan.filter.IdNameFilter;
import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.product.SortFragment;
import pl.zallavan.search.SortOrder;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.ButtonBarListener;
import pl.zallavan.utils.CustomPager;
import pl.zallavan.utils.FunctionListener;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Provides you with a set of slider fragments to enable searching by filters,
 * category and result viewing.
 */
public class ProductListingFragmentActivity extends SherlockFragmentActivity implements ActivityCallbacks, FilterResultListener, FunctionListener,
        ButtonBarListener {
    private static final String TAG = ProductListingFragmentActivity.class.getSimpleName();

    CustomPager viewPager;

    ProductPagerAdapter pagerAdapter;

    /**
     * Saved state from onCreate, kept until the first handleIntent that builds an adapter uses it
     * up.
     */
    private Bundle savedState;

    /**
     * Passed to the pager adapter and used to post the error dialog.
     */
    private Handler mHandler;

    /**
     * The sliding menu
     */
    private ZallavanSlidingMenu slidingMenu;

    static final String[] analyticsPaths = { "/Android_Filters", "/Android_ProductListingActivity", "/Android_Sorting" };

    private ArrayList<SortOrder> sortTypes;

    private Category category;

    private String searchQuery;

    boolean pageChanged = false;

    /**
     * Set by the list fragment once its first results have come.
     */
    boolean listingLoaded = false;

    /**
     * Comes from the intent extra queryMapping, which defaults to true, and is passed to the
     * adapter only for searches. Category listings always pass false.
     */
    private boolean queryMapping = true;

    /**
     * Given to the error dialog shown when the search URI throws MalformedURLException.
     */
    private Runnable retryAction;

    /**
     * Marks that the pager page has changed. The return value is always true.
     */
    static boolean markPageChanged(ProductListingFragmentActivity activity) {
        activity.pageChanged = true;
        return true;
    }

    /**
     *
     * Called by android when the activity is created.
     *
     * @see ProductListingFragmentActivity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Styled);
        setContentView(R.layout.listing_view_pager);
        mHandler = new Handler();
        savedState = savedInstanceState;
        sortTypes = new ArrayList<SortOrder>();

        sortTypes.add(SortOrder.NAME);
        sortTypes.add(SortOrder.PRICE);
        sortTypes.add(SortOrder.RATING);
        sortTypes.add(SortOrder.POPULARITY);

        viewPager = (CustomPager) findViewById(R.id.listPager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new FilterPageChangeListener(this));

        // Must exist before handleIntent runs, because handleIntent may hand it to the error
        // dialog.
        retryAction = new ProcessIntentTask(this);
        handleIntent(getIntent());

        final ActionBar actionBar = getSupportActionBar();
        ProductUtils.setActionBarTitle(actionBar, this, "");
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

    public final void setCategory(Category category) {
        this.category = category;
        updateSearchHint();
    }

    /**
     * Does nothing until onResume has created the sliding menu. A null or root category gives the
     * plain hint; any other category's name is formatted into search_in_hint.
     */
    private void updateSearchHint() {
        if (slidingMenu != null) {
            if (category != null && !category.isRoot()) {
                slidingMenu.setSearchQuery(String.format(getString(R.string.search_in_hint), category.getName()));
            } else {
                slidingMenu.setSearchQuery(getString(R.string.search_hint));
            }
        }
    }

    @Override
    public final Category getCategory() {
        return category;
    }

    /**
     * Processes the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The stored intent is replaced first so that later getIntent calls see it, and then the
        // pager is rebuilt from it.
        setIntent(intent);
        handleIntent(intent);
    }

    protected final void handleIntent(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();

        queryMapping = intent.getBooleanExtra("queryMapping", true);
        // Cleared on every intent so that a category listing never keeps the query from an earlier
        // search.
        searchQuery = null;
        if (data != null) {
            boolean searchEverywhere = false;
            // The URI authority picks the mode, search or categoryListing. Any other authority
            // leaves the pager as it was.
            if (data.getAuthority().equals("search")) {
                try {
                    searchQuery = ProductUtils.getQueryFromUri(data);
                    Category cat = (Category) intent.getSerializableExtra("categoryToSearch");
                    searchEverywhere = ProductUtils.isSearchEverywhere(data);

                    // A category passed in the extra narrows the search and overrides the URI's
                    // search-everywhere flag. Without one, a new category with id "0" is used.
                    if (cat != null) {
                        category = cat;
                        searchEverywhere = false;
                    } else {
                        category = new Category("0", "");
                    }

                    updateSearchHint();
                } catch (MalformedURLException e) {
                    // After a parse failure the dialog is posted on mHandler, and the adapter
                    // below is still built, with searchQuery left null.
                    DialogUtils.postDialogWithAction(this, mHandler, retryAction);
                }

                SharedPreferences restrictedCatsPrefs = getSharedPreferences("restrictedCatsPrefs", Activity.MODE_PRIVATE);
                boolean restricted = restrictedCatsPrefs.getBoolean("restricted", false);
                // When searching everywhere the adapter gets a null category. Results are
                // restricted when either the stored preference or the category is restricted; for
                // example, preference false with a restricted category gives true.
                pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager(), mHandler, searchQuery, searchEverywhere ? null : category, restricted
                        || (category != null && category.getRestricted()), queryMapping, this, this, this);

                // Saved fragments are put into the new adapter before it is attached. savedState
                // is then cleared so that a later onNewIntent starts fresh.
                if (savedState != null) {
                    restoreFragments(savedState);
                    savedState = null;
                }
                viewPager.setAdapter(pagerAdapter);
                // Both modes open on page 1, the product list.
                viewPager.setCurrentItem(1);

            } else if (data.getAuthority().equals("categoryListing")) {
                String name = ProductUtils.getCategoryNameParam(data);
                String restricted = ProductUtils.getCategoryRestrictedParam(data);
                String id = ProductUtils.getCategoryIdParam(data);
                String query = ProductUtils.getCategoryParentIdParam(data);
                category = new Category(id, name);

                // Only the exact string "true" marks the category restricted; null or any other
                // value gives false.
                category.setRestricted("true".equals(restricted));
                category.setSearchQuery(query);

                updateSearchHint();

                // Category listings pass no query, restricted true and query mapping false.
                pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager(), mHandler, null, category, true, false, this, this, this);

                if (savedState != null) {
                    restoreFragments(savedState);
                    savedState = null;
                }
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(1);
            }

        } else if (Intent.ACTION_SEARCH.equals(action)) {
            // An ACTION_SEARCH intent without data goes to searchFromIntent, and the pager is not
            // rebuilt.
            ProductUtils.searchFromIntent(this, intent);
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
    public void onResume() {
        super.onResume();

        slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);
        if (MainMenuActivity.config == null) {
            MainMenuActivity.config = CountryConfig.createForCountry(this);
        }

        // only do this for pl
        CountryConfig config = CountryConfig.createForCountry(this);
        // Reports the app install to the Facebook SDK only when the country config is a
        // PolandConfig.
        if (config instanceof PolandConfig) {
            Settings.publishInstallAsync(this, getString(R.string.facebookAppId));
        }

        ProductUtils.showRateMeDialog(this);
        viewPager.setOffscreenPageLimit(2);
        // Needed here because the handleIntent call in onCreate ran before the sliding menu
        // existed, so its hint update did nothing.
        updateSearchHint();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance().setCustomDimension(this, "/Android_ProductListingActivity");
    }

    @Override
    public final void onStatusMessage(String query) {
        ProductUtils.searchQuery(this, query);
    }

    @Override
    public final void onFilterChanged(String query, double[] minMax, IdNameFilter selectedFilters, Category categoryFilter, boolean refresh) {
        // A null query leaves the list as it is, but the pager still returns to the product list.
        if (query != null) {
            pagerAdapter.getProductsFragment().applyFilters(query, categoryFilter, minMax, selectedFilters, refresh);
        }

        viewPager.setCurrentItem(1);
    }

    /**
     * Uses the same keys that onSaveInstanceState writes. Each fragment is handed to the adapter
     * only when the manager finds it under its key.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        Fragment fragment = getSupportFragmentManager().getFragment(savedInstanceState, "filtersFragKey");
        if (fragment != null) {
            pagerAdapter.setCategoryFragment((CategoryFiltersFragment) fragment);
        }
        fragment = getSupportFragmentManager().getFragment(savedInstanceState, "productsListKey");
        if (fragment != null) {
            pagerAdapter.setProductsFragment((ProductListFragment) fragment);
        }
        fragment = getSupportFragmentManager().getFragment(savedInstanceState, "productsSortKey");
        if (fragment != null) {
            pagerAdapter.setSortFragment((SortFragment) fragment, this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (pagerAdapter != null) {
            // Each page's fragment is saved only when ProductUtils.getFragmentIndex gives a
            // non-negative index. The three keys are the ones restoreFragments reads.
            Fragment fragment = pagerAdapter.getItem(0);
            if (fragment != null) {
                int index = ProductUtils.getFragmentIndex(fragment);
                if (index >= 0) {
                    getSupportFragmentManager().putFragment(outState, "filtersFragKey", fragment);
                }
            }
            fragment = pagerAdapter.getItem(1);
            if (fragment != null) {
                int index = ProductUtils.getFragmentIndex(fragment);
                if (index >= 0) {
                    getSupportFragmentManager().putFragment(outState, "productsListKey", fragment);
                }
            }
            fragment = pagerAdapter.getItem(2);
            if (fragment != null) {
                int index = ProductUtils.getFragmentIndex(fragment);
                if (index >= 0) {
                    getSupportFragmentManager().putFragment(outState, "productsSortKey", fragment);
                }
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Ignored while finishing. An open menu is closed first. On the sort page the sort is
        // reset and the list is shown, and on the filters page the filters fragment handles back.
        // Only on the list page does the activity finish.
        if (!isFinishing()) {
            if (slidingMenu.isMenuShowing()) {
                slidingMenu.toggle();
            } else if (viewPager.getCurrentItem() != 1) {
                if (viewPager.getCurrentItem() == 2) {
                    ((SortFragment) pagerAdapter.getItem(2)).resetSort();
                    viewPager.setCurrentItem(1);
                } else if (viewPager.getCurrentItem() == 0) {
                    ((CategoryFiltersFragment) pagerAdapter.getItem(0)).onBackPressed();
                }
            } else {
                finish();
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

    /**
     * Returns to the product list, discarding sort changes when leaving the sort page.
     */
    @Override
    public final void onLeftClicked() {
        switch (viewPager.getCurrentItem()) {
        case 2:
            ((SortFragment) pagerAdapter.getItem(2)).resetSort();
            break;
        }
        viewPager.setCurrentItem(1, true);
    }

    /**
     * Applies the chosen sort when on the sort page and returns to the product list.
     */
    @Override
    public final void onRightClicked() {

        switch (viewPager.getCurrentItem()) {
        case 2:
            SortFragment frag = (SortFragment) pagerAdapter.getItem(2);
            // The sort fragment writes its current choice into a temporary bundle, which is read
            // back as sortType and sortDir. The sort is applied only when both are present.
            Bundle bundle = new Bundle();
            frag.saveSortState(bundle);
            SortOrder sortBy = (SortOrder) bundle.getSerializable("sortType");
            String sortDir = bundle.getString("sortDir");
            if (sortBy != null && sortDir != null) {
                pagerAdapter.applySort(sortBy, sortDir);
            }

            viewPager.setCurrentItem(1, true);

            // set the default sort Order
            frag.defaultSortView = frag.selectedSortView;
            break;
        // On any other page the button just returns to the list.
        default:
            viewPager.setCurrentItem(1, true);
            break;
        }
    }

    @Override
    public final void onLeftFunctionClicked() {
        AnalyticsTracker.getInstance().trackClick(this, "Android Click on search category");
        viewPager.setCurrentItem(0, true);
        // Moves to the filters page and then tells the filter fragment to open its categories.
        pagerAdapter.getCategoryFragment().onOpenCategories();
    }

    @Override
    public final void onRightFunctionClicked() {
        // Checks that a page exists after the current one, yet always jumps to page 2. With three
        // pages, from page 0 or 1 the test passes and page 2 is shown; from page 2 the test 3 < 3
        // fails and nothing happens.
        if (viewPager.getCurrentItem() + 1 < pagerAdapter.getCount()) {
             viewPager.setCurrentItem(2, true);
        }
    }

    @Override
    public final void onMiddleClicked() {
        // From page 1 or 2 it closes the categories and moves to the filters page. On page 0 it
        // does nothing.
        if (viewPager.getCurrentItem() > 0) {
            pagerAdapter.getCategoryFragment().onCloseCategories();
            viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception thrown by the superclass onDestroy is printed instead of propagated.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
