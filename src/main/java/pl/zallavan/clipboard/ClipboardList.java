/*
 * Clipboard screen. onResume starts a load thread on the first resume and a reload thread after
 * that. Results reach the UI thread through mHandler, where refreshList switches between the list
 * and the empty view and turns the footer's share and clear buttons on or off. viewState marks a
 * clipboard known to be empty, so an empty adapter replaces the list with the empty view only once
 * that mark is set. Removing a row runs RemoveItemThread, sharing posts
 * ClipboardShowProductsRunnable, and clearing waits for the confirm dialog.
 */
package pl.zallavan.clipboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.account.login.OnlineClipboardManager;
import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.product.ProductListAdapter;
import pl.zallavan.products.ProductHistoryStore;
import pl.zallavan.utils.FunctionBar;
import pl.zallavan.utils.FunctionItem;
import pl.zallavan.utils.FunctionListener;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * The clipboard: the local "clipboard" table when logged out, the server list when logged in.
 * Rows can be removed one by one; the footer shares all or clears all.
 */
public class ClipboardList extends SherlockFragmentActivity implements ActivityCallbacks, FunctionListener {

    /**
     * Created in onCreate on the UI thread, so runnables posted to it run there. It is also passed
     * to the store and sync calls.
     */
    Handler mHandler;
    /**
     * Null until the first load builds it. onResume uses that to choose between load and reload,
     * and the share button does nothing while it is null.
     */
    ProductListAdapter productAdapter;
    Executor executor;
    /**
     * 1 while the clipboard is known to be empty.
     */
    volatile int viewState;
    /**
     * Left slot shares, middle slot clears, right slot stays hidden.
     */
    private FunctionBar listFooter;
    private ZallavanSlidingMenu slidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipboard);
        mHandler = new Handler();
        // The one thread retires after 30 s idle, so a closed screen leaves none behind.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;

        ((TextView) findViewById(R.id.noElements)).setText(R.string.emptyClipboard);
        View contentView = findViewById(android.R.id.content);
        listFooter = new FunctionBar(contentView, this);
        listFooter.setItems(new FunctionItem(R.drawable.icon_share, R.drawable.icon_share, R.drawable.icon_share,
                R.string.shareLow), new FunctionItem(R.drawable.content_discard_dark, R.drawable.content_discard_dark,
                R.drawable.content_discard_dark, R.string.purgeLowcase), null, this);
        // The third item is null, so only share and clear are shown.
        listFooter.setRightState(FunctionState.HIDDEN);
        ProductUtils.applyFontToViews((ViewGroup) contentView, this);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.clipboard));
        // Lets focusable views inside rows, such as the remove buttons, take focus.
        getListView().setItemsCanFocus(true);
    }

    ListView getListView() {
        return (ListView) findViewById(android.R.id.list);
    }

    @Override
    public void onResume() {
        super.onResume();
        slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);
        ProductUtils.showRateMeDialog(this);
        // The first resume loads the list; later ones reload what the adapter holds.
        if (productAdapter == null) {
            new Thread(new ClipboardLoadRunnable(this)).start();
        } else {
            new Thread(new ClipboardReloadRunnable(this)).start();
        }
    }

    /**
     * Logged in: fetches the server list (sending local items first) and returns its size.
     */
    static int countItems(ClipboardList list) {
        return OnlineClipboardManager.syncClipboard(list, list.mHandler, true);
    }

    final int countProducts() {
        // Reads the local clipboard table. A null result counts as 0, and 3 ids count as 3.
        long[] ids = ProductHistoryStore.getProductIds(this, mHandler, "clipboard");
        return ids != null ? ids.length : 0;
    }

    final void setViewState(int state) {
        viewState = state;
    }

    /**
     * Hides the list and shows the empty view.
     */
    final void showEmptyMessage() {
        // Sets the empty flag first, so later refreshList calls keep the empty view instead of
        // switching back.
        viewState = 1;
        getListView().setVisibility(View.GONE);
        findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the UI thread after every change: shows the list or the empty view and enables the
     * footer only when there is something to share or clear.
     */
    static void refreshList(ClipboardList list) {
        // A null adapter, as before the first load ends, counts as empty.
        boolean empty = list.productAdapter == null || list.productAdapter.getCount() == 0;
        // A non-empty adapter always shows the list and clears the empty flag.
        if (!empty) {
            list.viewState = 0;
            list.getListView().setVisibility(View.VISIBLE);
            list.findViewById(android.R.id.empty).setVisibility(View.GONE);
        } else if (list.viewState == 1) {
            list.getListView().setVisibility(View.GONE);
            list.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        }
        // Share and clear are enabled or disabled together, for example both disabled after the
        // last row goes.
        list.listFooter.setLeftState(empty ? FunctionState.DISABLED : FunctionState.ENABLED);
        list.listFooter.setMiddleState(empty ? FunctionState.DISABLED : FunctionState.ENABLED);
    }

    final void scrollToPosition(int position) {
        getListView().setSelection(position);
    }

    /**
     * Click handler of a row's remove button; the button's tag is the row position.
     */
    public void deleteProduct(View view) {
        // Removal runs on its own thread, and the view's tag tells it which row.
        new RemoveItemThread(this, view).start();
    }

    @Override
    public final void onLeftFunctionClicked() {
        // Clicks are ignored until the first load creates the adapter.
        if (productAdapter != null) {
            mHandler.post(new ClipboardShowProductsRunnable(this));
        }
    }

    /**
     * Clearing happens only after confirmation.
     */
    @Override
    public final void onMiddleClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.purgeClipboardQuestion);
        // Only the positive button clears. Cancel has no listener and just closes the dialog.
        builder.setPositiveButton(R.string.purge, new ClearClipboardClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * The right slot is hidden, so this never acts.
     */
    @Override
    public final void onRightFunctionClicked() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the sliding menu and consumes the event.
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
        // Back closes an open sliding menu first, and finishes the screen only when none is
        // showing.
        if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        } else {
            finish();
            ZallavanSlidingMenu.overrideTransitionIfApplicable(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For request 1010, RESULT_OK passes the data to handleScanResult and result code 13 runs
        // the barcode fallback. Any other result is ignored.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            ProductUtils.handleScanResult(this, intent, this);
        }
        if (requestCode == 1010 && resultCode == 13) {
            ProductUtils.getBarcodeFallback(this).run();
        }
    }

    @Override
    public final void onStatusMessage(String query) {
        // The status message is run as a search query.
        ProductUtils.searchQuery(this, query);
    }
}
