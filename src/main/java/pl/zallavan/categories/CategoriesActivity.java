/*
 * Drives category browsing. showLevel shows the loading page and swaps in a fresh CategoryAdapter
 * for one level. onError then posts the runnable for the list when its argument is null, or for
 * the error page otherwise. The static categoryStack is reset in onCreate, and showLevel,
 * navigateUp and openCategory keep the shown level equal to its top. Clicks reach
 * onCategoryClicked, which may hold a restricted category behind a dialog before openCategory
 * either descends or starts the product listing.
 */
package pl.zallavan.categories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Stack;

import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.products.ProductListingFragmentActivity;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Browses the category tree from the root. A category with subcategories opens its level, a leaf
 * or the row's offers icon opens the category's product listing. The flipper shows 0 loading, 1
 * the list and 2 the error page.
 */
public class CategoriesActivity extends SherlockFragmentActivity implements CategoryLoadCallback, ActivityCallbacks {

    /**
     * The entered categories, the one shown on top; the root is not on it.
     */
    public static Stack<Category> categoryStack;

    ViewAnimator flipper;
    CategoryAdapter categoryAdapter;
    /**
     * Given to each new adapter, with listOffers true, so its clicks open the listing even for
     * categories that have subcategories.
     */
    AdapterView.OnItemClickListener forcedClickListener;
    ListView categoryList;
    /**
     * onError posts through this handler instead of touching the flipper directly.
     */
    Handler mHandler;
    private ZallavanSlidingMenu slidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        mHandler = new Handler();
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.catagories));
        ProductUtils.applyFontToViews((ViewGroup) findViewById(android.R.id.content), this);

        flipper = (ViewAnimator) findViewById(R.id.categoriesFlipper);
        categoryList = (ListView) findViewById(android.R.id.list);
        categoryList.setOnItemClickListener(new CategoryClickListener(this, false));
        forcedClickListener = new CategoryClickListener(this, true);

        // Reset on every onCreate, so a recreated activity starts again at the root.
        categoryStack = new Stack<Category>();
        showLevel(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);
    }

    /**
     * Loads the children of the category (the root for null) into a new adapter.
     */
    final void showLevel(Category parent) {
        flipper.setDisplayedChild(0);
        categoryAdapter = new CategoryAdapter(this, this, parent);
        categoryAdapter.itemClickListener = forcedClickListener;
        categoryList.setAdapter(categoryAdapter);
    }

    public Category getCurrentCategory() {
        return categoryStack.isEmpty() ? Category.root : categoryStack.peek();
    }

    /**
     * A null error means the level has loaded.
     */
    @Override
    public final void onError(Exception error) {
        if (error == null) {
            mHandler.post(new ShowCategoryListRunnable(this));
        } else {
            mHandler.post(new CategoriesErrorRunnable(this));
        }
    }

    /**
     * Position 0 is the return row when a category is open. Restricted categories need the
     * stored consent or the confirmation dialog first.
     */
    final void onCategoryClicked(int position, boolean listOffers) {
        Category category = (Category) categoryAdapter.getItem(position);
        if (category == null) {
            return;
        }
        // Reference comparison: the return row's item is the open category itself, so clicking it
        // goes up one level.
        if (!categoryStack.isEmpty() && category == categoryStack.peek()) {
            navigateUp();
        } else {
            Runnable openCategory = new OpenCategoryRunnable(this, category, listOffers);
            SharedPreferences pref = getSharedPreferences("restrictedCatsPrefs", Context.MODE_PRIVATE);
            // The dialog appears only when all three hold: the category is restricted, no true
            // restricted flag is stored, and the current level is not restricted. For example,
            // going from the root into a restricted category with no stored flag shows the dialog,
            // while going from a restricted level into a restricted child opens directly.
            if (category.getRestricted() && !pref.getBoolean("restricted", false)
                    && !getCurrentCategory().getRestricted()) {
                ProductUtils.showUpdateAppDialog(this, openCategory, category);
            } else {
                openCategory.run();
            }
        }
    }

    final void openCategory(Category category, boolean listOffers) {
        // Descends only on a plain row click on a category with subcategories. A leaf, or any
        // offers-icon click, opens the listing.
        if (!listOffers && category.hasSubcategories()) {
            categoryStack.push(category);
            showLevel(category);
        } else {
            // Read before anything is pushed, so it is the level the click came from, which is
            // Category.root at the top.
            Category parent = getCurrentCategory();
            StringBuilder builder = new StringBuilder(ProductUtils.buildCategoryLink("categoryListing", category.getId()));
            // The name is URI-encoded so characters such as & or spaces cannot break the query,
            // and the restricted flag is appended as true or false.
            builder.append("&cname=").append(Uri.encode(category.getName()));
            builder.append("&crestricted=").append(category.getRestricted());
            builder.append("&cparentid=").append(parent.getId());
            Intent intent = new Intent(this, ProductListingFragmentActivity.class);
            intent.setData(Uri.parse(builder.toString()));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    /**
     * Goes back one level; false when the root is shown.
     */
    final boolean navigateUp() {
        if (categoryStack.isEmpty()) {
            return false;
        }
        // For example, a stack of [A, B] pops to [A] and loads A's children, while [A] pops to
        // empty and loads the root through null.
        categoryStack.pop();
        showLevel(categoryStack.isEmpty() ? null : categoryStack.peek());
        return true;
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
        // slidingMenu is null until the first onResume, hence the null check.
        if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        } else if (!navigateUp()) {
            finish();
            ZallavanSlidingMenu.overrideTransitionIfApplicable(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both branches need request code 1010. A result of OK hands the scan to ProductUtils with
        // this activity as callbacks, and result code 13 runs the barcode fallback.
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
}
