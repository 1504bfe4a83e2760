/*
 * Shows the products for one scanned code, titled with that code, and wires up the shared sliding
 * menu. onCreate chooses the list source: a product list passed in the intent is copied into a
 * ProductListAdapter, otherwise a ProductListingTask searches the passed string and starts loading
 * at once. The sliding menu is fetched in onResume, and the menu key, options and back handlers
 * all act on that instance; the menu key and options handlers expect onResume to have run. Results
 * for request 1010 come back to onActivityResult, and onStatusMessage turns a message into a new
 * search.
 */
package pl.zallavan.products;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.LoadingViewController;
import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.product.Product;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Lists the products found for a scanned code: either the products passed in
 * "productsListContent", or the results of a search for "allegroSearchString".
 */
public class SimpleProductListActivity extends SherlockFragmentActivity implements ActivityCallbacks {

    /**
     * Refreshed in each onResume, with the previous instance passed to getInstance.
     */
    private ZallavanSlidingMenu slidingMenu;
    private Handler mHandler;

    public static void openProduct(Activity activity, Product product) {
        ProductListFragment.openProduct(activity, product, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_product_list);
        mHandler = new Handler();
        View contentView = findViewById(android.R.id.content);
        ProductUtils.applyFontToViews((ViewGroup) contentView, this);

        Intent intent = getIntent();
        String scannedCode = intent.getStringExtra("scannedCode");
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, scannedCode);

        ListView listView = (ListView) findViewById(android.R.id.list);
        // Unchecked cast, so the extra must hold a List of Product; it is copied into a new
        // ArrayList before reaching the adapter.
        List<Product> products = (List<Product>) intent.getSerializableExtra("productsListContent");
        if (products != null) {
            listView.setAdapter(new ProductListAdapter(this, mHandler, new ArrayList<Product>(products)));
        } else {
            String searchText = intent.getStringExtra("allegroSearchString");
            // No sort, filters, price range, location or category; includeRestricted is false,
            // queryMapping true and the result listener null. The loading controller gets no retry
            // action.
            ProductListingTask adapter = new ProductListingTask(this, mHandler, new LoadingViewController(this,
                    contentView, mHandler, R.string.noProductsFound, null), searchText, null, null, null, null, null,
                    null, false, true, null);
            listView.setAdapter(adapter);
            adapter.startLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            slidingMenu.toggle();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sidebar_menu_item) {
            slidingMenu.toggle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; only with the menu closed, or not yet fetched, does it
        // finish the activity.
        if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        } else {
            finish();
            ZallavanSlidingMenu.overrideTransitionIfApplicable(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // RESULT_OK hands the scan data on with this activity as the callback; result code 13 runs
        // the barcode fallback instead.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            ProductUtils.handleScanResult(this, intent, this);
        }
        if (requestCode == 1010 && resultCode == 13) {
            ProductUtils.getBarcodeFallback(this).run();
        }
    }

    @Override
    public final void onStatusMessage(String query) {
        // Each status message is run as a product search query.
        ProductUtils.searchQuery(this, query);
    }
}
