/*
 * Screen that lists products stored in the "history" product table. It has a purge action in a
 * footer bar and a sliding side menu. Each onResume runs LoadHistoryRunnable, which shows the
 * stored rows at once and may start a background fetch whose results come back through mHandler to
 * refreshList. refreshList rebuilds the adapter and switches between the list and the empty-state
 * view. The middle footer button asks for confirmation before PurgeClickListener runs.
 */
package pl.zallavan.history;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Settings;

import java.util.concurrent.atomic.AtomicInteger;

import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.PolandConfig;
import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.product.ProductListAdapter;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FunctionBar;
import pl.zallavan.utils.FunctionItem;
import pl.zallavan.utils.FunctionListener;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ListFooterController;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class HistoryActivity extends SherlockFragmentActivity implements ActivityCallbacks,
        FunctionListener {

    static final String TAG = HistoryActivity.class.getSimpleName();
    private ZallavanSlidingMenu slidingMenu;
    private ProductListAdapter historyAdapter;
    /**
     * Created on the UI thread in onCreate. Background runnables post to it, and
     * ProductListAdapter and ProductTableStore also receive it.
     */
    Handler mHandler;
    /**
     * Counts history loads in progress. LoadHistoryRunnable increments it, then decrements it
     * itself when no ids are stored; otherwise the fetch thread decrements it when it ends.
     */
    AtomicInteger pendingLoads = new AtomicInteger();
    
    
    private FunctionBar listFooter;
    private View listHeader;
    private ListFooterController listHeaderHelper;
    private ViewAnimator listAnimator;
    private ViewAnimator emptyAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ImageView myImage = (ImageView) findViewById(R.id.noElemsIV);
        TextView textTV = (TextView) findViewById(R.id.noElements);
        textTV.setText(R.string.emptyHistory);
        myImage.setImageResource(R.drawable.history_back);
        myImage.setVisibility(View.VISIBLE);

        View contentView = findViewById(android.R.id.content);
        listHeader = findViewById(R.id.list_header);

        //list footer
        listFooter = new FunctionBar(contentView, this);
        // Only the middle slot has an item, the discard icon labelled purge. The side slots are
        // null and are hidden below.
        listFooter.setItems(null, new FunctionItem(R.drawable.content_discard_dark, R.drawable.content_discard_dark,
                R.drawable.content_discard_dark, R.string.purgeLowcase), null, this);

        listFooter.setLeftState(FunctionState.HIDDEN);
        listFooter.setRightState(FunctionState.HIDDEN);
        
        // In refreshList, child 0 of this animator is the list and child 1 is the empty state.
        listAnimator = (ViewAnimator)findViewById(R.id.product_list);
        emptyAnimator = (ViewAnimator)findViewById(R.id.emptyViewAnimator);
        
        ProductUtils.applyFontToViews((ViewGroup) contentView, this);
        mHandler = new Handler();

        ActionBar abar = getSupportActionBar();
        ProductUtils.setActionBarTitle(abar, this, getString(R.string.history));

        getListView().setItemsCanFocus(true);
        LayoutInflater vi = LayoutInflater.from(this);


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // The hardware menu key toggles the sliding menu instead of opening the options menu.
        // slidingMenu is assigned in onResume, so it is set before keys arrive.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            slidingMenu.toggle();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance();
        AnalyticsTracker.setCustomDimension(this, "/Android_History");
    }

    private ListView getListView() {
        return (ListView) findViewById(android.R.id.list);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetched on every resume and passed the previous instance. onKeyUp, onOptionsItemSelected
        // and onBackPressed depend on it being set here.
        slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);

        // Creates the shared static country config when this screen runs before anything else has
        // set it.
        if (MainMenuActivity.config == null) {
            MainMenuActivity.config = CountryConfig.createForCountry(this);
        }
        // A separate config is built just for this check, and the Facebook install report is sent
        // only when it is the Poland configuration.
        if (CountryConfig.createForCountry(this) instanceof PolandConfig) {
            Settings.publishInstallAsync(this, getString(R.string.facebookAppId));
        }
        ProductUtils.showRateMeDialog(this);
        // The header controller is rebuilt on each resume for the current list view.
        listHeaderHelper = new ListFooterController(this, getListView(), listHeader);
        Runnable run = new LoadHistoryRunnable(this);
        // The load runs synchronously on the UI thread. It reads the ids, may start the fetch
        // thread, and calls refreshList before onResume returns.
        run.run();
        refreshTask = run;
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent returnIntent) {
        // Only request code 1010 is handled. RESULT_OK with data goes to handleScanResult, result
        // code 13 runs the barcode fallback, and any other result is ignored.
        if (requestCode == 1010) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) ProductUtils.handleScanResult(this, returnIntent, this);
            } else if (resultCode == 13) {
                ProductUtils.getBarcodeFallback(this).run();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_categories, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Returning false for home or id 0 leaves those items to default handling. Every other
        // item is reported as handled, though only the sidebar item does anything.
        if (item.getItemId() == android.R.id.home || item.getItemId() == 0) {
            result = false;
        } else if (item.getItemId() == R.id.sidebar_menu_item) {
            slidingMenu.toggle();
            result = true;
        } else {
            result = true;
        }
        return result;
    }

    private Runnable refreshTask;

    /**
     * Replaces the adapter on every call, and the count it reports picks the view. Example: zero
     * rows disable purge and show child 1 of both animators, while any rows enable purge and show
     * the list.
     */
    final void refreshList() {
        historyAdapter = new ProductListAdapter(this, mHandler, "history");
        getListView().setAdapter(historyAdapter);
        int productListSize = historyAdapter.getCount();
        if (productListSize == 0) {
            listFooter.setMiddleState(FunctionState.DISABLED);
            listAnimator.setDisplayedChild(1);
            emptyAnimator.setDisplayedChild(1);
        } else {
            listFooter.setMiddleState(FunctionState.ENABLED);
            listAnimator.setDisplayedChild(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sliding menu. Otherwise it finishes with the menu's transition
        // override.
        if (slidingMenu.isMenuShowing() && !isFinishing()) {
            slidingMenu.toggle();
        } else {
            finish();
            ZallavanSlidingMenu.overrideTransitionIfApplicable(this);
        }
    }

    @Override
    public final void onStatusMessage(String message) {
        // Status messages are run as search queries.
        ProductUtils.searchQuery(this, message);
    }

    @Override
	public final void onLeftFunctionClicked() {
        
	}

	@Override
	public final void onMiddleClicked() {
        // Purging happens only through the dialog's positive button; cancel has no listener and
        // just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.purgeHistoryQuestion);
        builder.setPositiveButton(R.string.purge, new PurgeClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
	}

	@Override
	public final void onRightFunctionClicked() {
        
	}
    
}
