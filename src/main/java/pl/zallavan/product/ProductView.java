/*
 * Hosts a product screen: three pager tabs (offers, about and opinions fragments) under a header
 * tab strip, plus a three-button function bar. handleIntent turns the opening intent into either a
 * passed Product or a numeric id, and starts background loads; results come back through
 * onProductLoadSucceeded, onOffersDownloaded and related methods, which set download flags and
 * button states. Most view work goes through runOnUiThread runnables that are given this activity,
 * while share and refresh actions queue on a single-thread executor. The tab fragments, two
 * download flags and the best offer are carried across recreation in the saved-state bundle.
 */
package pl.zallavan.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.facebook.Settings;

import java.net.MalformedURLException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.ixdavia.common.DialogUtils;
import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.PolandConfig;
import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.search.SortOrder;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FunctionBar;
import pl.zallavan.utils.FunctionListener;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.ResourceUtils;
import pl.zallavan.view.CustomViewPager;
import pl.zallavan.view.HeaderTabView;

import tr.ucuzu.R;

public class ProductView
        extends SherlockFragmentActivity
        implements ActivityCallbacks, FunctionListener {

    public static final String TAG = ProductView.class.getSimpleName();
    /**
     * The one-second intent throttle in handleIntent, per screen. Starting at -1 lets the first
     * intent through.
     */
    private long lastIntentTime = -1;

	/**
	 * Next candidate view id; static, so it is shared by every ProductView instance and keeps
	 * growing across them.
	 */
	static int id = 1;
	private static final Pattern numberPattern = Pattern.compile("[0-9]+");
	private static final Pattern productPathPattern = Pattern.compile("-p[0-9]+");
	private ZallavanSlidingMenu slidingMenu;
	Product product;
	private HeaderTabView headerTabs;
	FunctionBar basketActions;
	String pendingText;
	CustomViewPager tabsPager;
	ProductPagerAdapter pagerAdapter;
    Product intentProduct;
	String intentAction;
	/**
	 * Created in onCreate, recreated in onResume or onMiddleClicked when null, and cleared in
	 * onDestroy.
	 */
	Handler mHandler;
	/**
	 * Action attached to the error dialog that handleIntent posts when no product id can be read
	 * from a link; built in onCreate.
	 */
	Runnable errorRunnable;
	/**
	 * One worker thread and a queue of up to 500 tasks, so share and refresh tasks run one at a
	 * time in the order they were submitted.
	 */
	private ThreadPoolExecutor executor;
	String secondaryText;

	/**
	 * Run by onActivityResult only when request 1005 returns RESULT_OK.
	 */
	private Runnable activityResultCallback;

	/**
	 * Kept so the download flags can be read back at the very end of onCreate.
	 */
	Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Styled);
        savedState = savedInstanceState;
        intentHandled = false;
        setContentView(R.layout.product_view);
		headerTabs = (HeaderTabView) findViewById(R.id.product_header_tab);
		headerTabs.setTabBackgroundColors(getResources().getIntArray(R.array.tabColors));
		// Falls back to a config built for the current country when none has been set yet.
		if (MainMenuActivity.config == null)
			MainMenuActivity.config = CountryConfig.createForCountry(this);
		headerTabs.setSelectedBackgroundColor(MainMenuActivity.config.getFallbackId());
		// Gives each header tab child an id unused in this layout: from the shared counter, ids
		// are skipped while findViewById still finds a view. Example: counter 1 and no view with
		// id 1, so the first child gets 1 and the counter becomes 2.
		for (int i = 0; i < headerTabs.getChildCount(); i++) {
			View v = headerTabs.getChildAt(i);
			for (View view = findViewById(id); view != null; view = findViewById(++id))
				;
			v.setId(id++);
		}
        mHandler = new Handler();
        tabsPager = (CustomViewPager) findViewById(R.id.productTabsPager);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, "");
        HeaderTabView bar = headerTabs;
        basketActions = new FunctionBar(findViewById(android.R.id.content), this);
        executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(500));
        bar.setOnItemSelectedListener(new TabSelectedListener(this));
		if (tabsPager != null) {
			tabsPager.setOnPageChangeListener(new HeaderPageListener(this, bar));
		}
		// handleIntent runs before the tabs and panels are set up, so a viewProduct intent has
		// already set product and intentProduct; marking the intent handled keeps onResume from
		// handling it a second time.
		errorRunnable = new IntentHandler(this);
		handleIntent(getIntent());
		intentHandled = true;
		refreshTabs();
        // For a link that carries only an id, both fields are still null here, so no tabs are
        // built at this point.
        if (product == null) {
            if (intentProduct != null) {
                showProduct(intentProduct);
            }
        } else {
            showProduct(product);
        }

        // runOnUiThread runs its runnable at once when called on the UI thread, as onCreate is, so
        // an adapter built by showProduct already exists at this check.
        if (savedInstanceState != null && pagerAdapter != null) {
            // May be null when the product was null at save time, or when no adapter existed then,
            // since nothing is written to the bundle without one.
            ShopOffer bestOffer = (ShopOffer) savedInstanceState.getSerializable("bestOffer");
            if (product != null) {
                product.source = bestOffer;
            }
            // Each fragment is bound to this instance's basketActions, which is created anew in
            // every onCreate.
            ProductOffersFragment f0 = (ProductOffersFragment) pagerAdapter.getItem(0);
            if (f0 != null) {
                f0.setTabsAdapter(basketActions);
            }
            ProductAboutFragment f1 = ((ProductAboutFragment) pagerAdapter.getItem(1));
            if (f1 != null) {
                f1.setHostListener(basketActions);
            }
            OpinionsFragment f2 = (OpinionsFragment) pagerAdapter.getItem(2);
            if (f2 != null) {
                f2.setTabActions(basketActions);
            }

        }
        refreshPanels();
        // Left and middle buttons start disabled; onOffersDownloaded enables them once offers
        // arrive.
        basketActions.setMiddleState(FunctionState.DISABLED);
        basketActions.setLeftState(FunctionState.DISABLED);
        if (savedState != null) {
            // The current values are used as defaults, so a bundle saved while there was no
            // adapter leaves both flags false.
            productsDownloaded = savedState.getBoolean("productsDownloaded", productsDownloaded);
            offersDownloaded = savedState.getBoolean("offersDownloaded", offersDownloaded);
        }
    }

    /**
     * Restores the tab fragments saved in onSaveInstanceState into the pager adapter, wired to the
     * function bar.
     */
    void restoreFragments(Bundle bundle) {
        // The keys match the ones written in onSaveInstanceState. The offers fragment is stored in
        // the adapter's infoFragment field, and the about fragment in offersFragment, the same
        // field updateProductAbout uses.
        Fragment offers = getSupportFragmentManager().getFragment(bundle, "offers_fragment");
        if (offers != null) {
            pagerAdapter.infoFragment = (ProductOffersFragment) offers;
            pagerAdapter.infoFragment.setTabsAdapter(basketActions);
        }
        Fragment about = getSupportFragmentManager().getFragment(bundle, "about_fragment");
        if (about != null) {
            pagerAdapter.offersFragment = (ProductAboutFragment) about;
            pagerAdapter.offersFragment.setHostListener(basketActions);
        }
        Fragment opinions = getSupportFragmentManager().getFragment(bundle, "opinions_fragment");
        if (opinions != null) {
            pagerAdapter.reviewsFragment = (OpinionsFragment) opinions;
            pagerAdapter.reviewsFragment.setTabActions(basketActions);
        }
    }

    @Override
    protected void onStart() {
        AnalyticsTracker.getInstance();
        // Sets the analytics dimension for this screen before the activity becomes visible.
        AnalyticsTracker.setCustomDimension(this, "/Android_ProductView");
        super.onStart();
    }

    final void refreshTabs() {
        runOnUiThread(new ActionBarSetup(this));
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {

        // Returns false while finishing, so the key is not consumed.
        if (isFinishing()) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // slidingMenu is obtained in onResume.
            slidingMenu.toggle();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MainMenuActivity.accountSession != null) {
            MainMenuActivity.accountSession.setLoginCallback(new ProductLoadRunner(this));
        }

        // The previous menu is passed in, so getInstance can reuse it on later resumes.
        slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);
        // The 24 dp margin is converted to pixels for the current screen, for example 48 px at
        // density 2.0; the int cast drops any fraction.
        slidingMenu
                .setTouchmodeMarginThreshold((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));
        if (MainMenuActivity.config == null) {
            MainMenuActivity.config = CountryConfig.createForCountry(this);
        }
        // A fresh config is built just for this type check; the Facebook install is published only
        // under the Poland config.
        if (CountryConfig.createForCountry(this) instanceof PolandConfig) {
            Settings.publishInstallAsync(this, this.getString(R.string.facebookAppId));
        }
        // Handles the intent here only if onCreate has not already done so.
        if (!intentHandled)
            handleIntent(getIntent());
        intentHandled = true;

        // Updates the middle button's selected state from what ProductUtils.isInClipboard reports
        // for the product id.
        if (product != null)
            setLoadingState(ProductUtils.isInClipboard(product.getId(), this, mHandler));
        if (mHandler == null)
            mHandler = new Handler();


    }

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request 1010 comes from scanning; a result code of 13 runs the barcode fallback instead
		// of reading scan data.
		if (requestCode == 1010) {
			// mobilne skanowanie
			if (resultCode == RESULT_OK) {
				if (data != null) {
					ProductUtils.handleScanResult(this, data, this);
				}
			} else if (resultCode == 13) {
                ProductUtils.getBarcodeFallback(this).run();
			}
		} else if (requestCode == 1009) {
			// zmiana sortowania
			if (data != null) {
				// This branch does not check resultCode: SortActivity's confirm button returns
				// code 1009 with the sort extras, while its cancel and back actions set no result,
				// so data is null and nothing changes.
				SortOrder sortOrder = (SortOrder) data.getSerializableExtra("sortType");
				String sortDir = data.getStringExtra("sortDir");
				boolean sortChanged = data.getBooleanExtra("sortChanged", false);
                ProductOffersFragment f = (ProductOffersFragment) pagerAdapter.getItem(0);
				f.setSortChanged(sortChanged);
				if (tabsPager != null && pagerAdapter != null) {
					if (sortOrder != null && sortDir != null && tabsPager != null) {
						Fragment visibleFragment = pagerAdapter.getItem(tabsPager.getCurrentItem());
						if (visibleFragment instanceof ProductOffersFragment) {
							f.setSortAndOrder(sortOrder, sortDir);
                            // Marks the sort button as selected when the choice differs from the
                            // default. Example: the chosen order equals resolveSortType and the
                            // direction equals defaultSortOrder(), giving false || false, so the
                            // button is not selected.
                            setSortEnabled(!sortOrder.equals(f.resolveSortType())
									|| !sortDir.equals(ProductOffersFragment.defaultSortOrder()));
						}
					}
				}
			}
		} else if (requestCode == 1005
                && resultCode == RESULT_OK) {
            if (activityResultCallback != null)
                activityResultCallback.run();
        }
        // Every request, including those handled above, is also passed on to ProductUtils.
        ProductUtils.handleActivityResult(this, null, requestCode, resultCode, data);
    }

    public final void reloadOffersFragment() {
        if (pagerAdapter != null) {
            Fragment productBestOffers = pagerAdapter.getItem(0);

			if (productBestOffers instanceof ProductOffersFragment) {
				final ProductOffersFragment offersFragment = (ProductOffersFragment) productBestOffers;
				// The sort type is re-read first; the rest of the reload waits for the next global
				// layout of the content view, where LayoutListener gets the view and the fragment.
				offersFragment.initSortType();

                final View content = getWindow().getDecorView().findViewById(android.R.id.content);
                ViewTreeObserver vto = content.getViewTreeObserver();
                vto
                        .addOnGlobalLayoutListener(new LayoutListener(
                                this,
                                content,
                                offersFragment
                        ));
            }
        }
    }

    public final void showBasketAction() {
        // Both show and hide change the left button only when the product has a source offer and
        // the basket feature resource is on.
        if ((product.getSource() != null)
                && ResourceUtils.getBooleanResource(R.bool.featureBasket, this)) {
            basketActions.setLeftState(FunctionState.ENABLED);
        }
    }

    public final void hideBasketAction() {
        if ((product.getSource() != null)
                && ResourceUtils.getBooleanResource(R.bool.featureBasket, this)) {
            basketActions.setLeftState(FunctionState.DISABLED);
        }
    }

	/**
	 * onOffersDownloaded checks productsDownloaded before it shows the basket action;
	 * productsDownloaded and offersDownloaded are also saved across recreation.
	 */
	boolean offersDownloaded = false;
	boolean productsDownloaded = false;
	boolean detailsDownloaded = false;
	boolean opinionsDownloaded = false;
	boolean aboutLoaded = false;

	final void onProductLoadSucceeded() {
		productsDownloaded = true;
	}

	final void onProductLoadFailed() {
		productsDownloaded = false;
	}

	/**
	 * Shows the loaded product in the tabs; creates the pager adapter when the screen was opened
	 * by id only.
	 */
	final void fillTabsHeaders(Product product) {
		showProduct(product);
	}

	final void showLoadError() {
		// Posted to the UI thread, so this can be called from a worker thread.
		runOnUiThread(new ServerErrorRunnable(this));
	}

	/**
	 * Hands the loaded product to the about page, once.
	 */
	final void updateProductAbout() {
		// Set even when there is no adapter yet, in which case the product is not handed over.
		aboutLoaded = true;
		if (pagerAdapter != null) {
			pagerAdapter.offersFragment.setProduct(product);
		}
	}

    public final void onOffersDownloaded(boolean refresh) {
        // Without an adapter the call returns before offersDownloaded is set.
        if (pagerAdapter == null) {
            return;
        }
        offersDownloaded = true;
		// The basket action and the optional reload happen only when the product has loaded too;
		// offers arriving first skip them.
		if (productsDownloaded) {
            showBasketAction();
			if (refresh)
                reloadOffersFragment();
        }
        if (tabsPager != null && tabsPager.getCurrentItem() == 0) {

            // On the offers tab the left button is enabled when there is a source offer and the
            // basket feature is on, otherwise hidden, never merely disabled.
            basketActions
					.setLeftState(
                            ((product.getSource() != null) && ResourceUtils.getBooleanResource(R.bool.featureBasket, this)) ? FunctionState.ENABLED : FunctionState.HIDDEN);
            basketActions.setMiddleState(FunctionState.ENABLED);


        }
        // The sort button is enabled whichever tab is showing.
        basketActions.setRightState(FunctionState.ENABLED);

    }

    private boolean intentHandled = false;

    void handleIntent(Intent intent) {
        long intentTime = System.currentTimeMillis();
        // intents arriving within a second of the previous one are ignored
        if (intentTime - lastIntentTime <= 1000)
            return;

        lastIntentTime = intentTime;

        // When the intent has data, the URI authority replaces the action, so a viewProduct
        // authority picks the first branch; a search is recognised only when there is no data.
        intentAction = intent.getAction();
        Uri data = intent.getData();
        if (data != null) {
            intentAction = data.getAuthority();

			if (intentAction.equals("viewProduct")) {
				intentProduct = (Product) intent.getSerializableExtra("product");
				product = intentProduct;
				// Product details are fetched unless the passed product's image URL is the fixed
				// error-image URL.
				if (intentProduct != null
						&& !"http://images.example/data/products/1/errorimage.png".equals((intentProduct.getImageUrl() == null) ? null : intentProduct.getImageUrl().toString())) {
					loadProduct(intentProduct.getId());
				}

				// Preloads images only when the product has an image URL but no bitmap yet.
				if (product != null && product.getBitmap() == null && product.getImageUrl() != null) {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.considerExifParams(false)
							.cacheInMemory()
							.cacheOnDisc()
							.resetViewBeforeLoading()
							.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
							.bitmapConfig(Bitmap.Config.ARGB_8888)
							.considerExifParams(true)
							.displayer(new FadeInBitmapDisplayer(300))
							.handler(new Handler())
							.build();
                    // An ImageView that is never attached to the layout serves only as the load
                    // target; the small and the original photo are each loaded into it with their
                    // own listener.
                    ImageView iv = new ImageView(this);
					ProductUtils.loadImage(this,
							iv,
							null,
							product.getMainPhoto().getSmall(),
							options,
							ImageLoader.getInstance(),
							new ProductImageListener(this));
					ProductUtils.loadImage(this,
							iv,
							null,
							product.getMainPhoto().getOriginal(),
							options,
							ImageLoader.getInstance(),
							new ProductImageReloadListener(this));
				}
			} else {
				try {
					// "…-p12345" gives "-p12345", and dropping the first two chars leaves 12345.
					// Without that pattern, the first run of digits anywhere in the URI is used. A
					// run too long for a long throws NumberFormatException, which also shows the
					// error dialog.
					Matcher m = productPathPattern.matcher(data.toString());
					long productId;
					if (m.find()) {
						String imageID = m.group();
						productId = Long.parseLong(imageID.substring(2, imageID.length()));
					} else {
						m = numberPattern.matcher(data.toString());
						if (m.find()) {
							productId = Long.parseLong(m.group());
						} else {
							throw new MalformedURLException(data.toString());
						}
					}
					loadProduct(productId);
				} catch (MalformedURLException e) {
					// Both parse failures post the same dialog with errorRunnable through
					// mHandler.
					DialogUtils.postDialogWithAction(this, mHandler, errorRunnable);
				} catch (NumberFormatException e) {
					DialogUtils.postDialogWithAction(this, mHandler, errorRunnable);
				}
			}

		} else if (Intent.ACTION_SEARCH.equals(intentAction)) {
            ProductUtils.searchFromIntent(this, intent);
		}

		// Saves the passed product on a new thread and puts its name in the action bar title.
		if (intentProduct != null) {
            new Thread(new ProductSaveRunner(this)).start();
            ProductUtils.setActionBarTitle(getSupportActionBar(), this, intentProduct.getName());
        }
    }

    private void showProduct(final Product product) {
        runOnUiThread(new TabsAdapterInitializer(this, product));
    }

	final void refreshPanels() {
		// runOnUiThread runs these at once on the UI thread or queues them in order otherwise, so
		// product update, history save and title update always happen in this order.
		runOnUiThread(new ProductUpdater(this));
		runOnUiThread(new BarcodeHistorySaver(this));
		runOnUiThread(new ActionBarTitleUpdater(this));
	}

    /**
     * Ladowanie strony produktu
     */
    private void loadProduct(long productId) {
        // Each load runs on its own new thread, outside the executor.
        Runnable r = new ProductLoadTask(this, productId);
        (new Thread(r)).start();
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
                // Home and item 0 return false so default handling applies; every other unlisted
                // item is reported as handled.
                return false;
            case 0:
                return false;
            case R.id.sidebar_menu_item:
                slidingMenu.toggle();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        } else {
            if (!isFinishing()) {
                boolean backHandled = false;
                // On the opinions tab (index 2), the reviews fragment may use up the back press by
                // closing its details; otherwise the rate-me state is updated and the screen
                // closes.
                if ((this.pagerAdapter != null) && (tabsPager != null)
						&& tabsPager.getCurrentItem() == 2) {
                    backHandled = pagerAdapter.reviewsFragment.closeDetails();
                }
                if (!backHandled) {
                    ProductUtils.updateRateMeState(this);
                    finish();
                }
            }
        }
    }

	@Override
	public final void onStatusMessage(String content) {
        ProductUtils.searchQuery(this, content);
    }

	@Override
	protected void onSaveInstanceState(Bundle out) {
        if (pagerAdapter != null) {
            Fragment f;

            f = pagerAdapter.getItem(0);
            // A fragment is put in the bundle only when ProductUtils reports an index of zero or
            // more for it; restoreFragments reads the same keys.
            if (f != null && ProductUtils.getFragmentIndex(f) >= 0) {
                getSupportFragmentManager().putFragment(out, "offers_fragment", f);
            }
            f = pagerAdapter.getItem(1);
            if (f != null && ProductUtils.getFragmentIndex(f) >= 0) {
                getSupportFragmentManager().putFragment(out, "about_fragment", f);
            }
            f = pagerAdapter.getItem(2);
            if (f != null && ProductUtils.getFragmentIndex(f) >= 0) {
                getSupportFragmentManager().putFragment(out, "opinions_fragment", f);
            }
            out.putBoolean("productsDownloaded", productsDownloaded);
            out.putBoolean("offersDownloaded", offersDownloaded);
            if (product != null) {
                out.putSerializable("bestOffer", product.getSource());
            }
        }
        // A NullPointerException thrown from the framework's save is printed and swallowed, so the
        // activity goes on.
        try {
            super.onSaveInstanceState(out);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onLeftFunctionClicked() {
        // On the offers tab with a source offer the left button toggles the buy-now filter;
        // otherwise it queues a share task.
        if ((tabsPager.getCurrentItem() == 0) && (product.getSource() != null)) {
            ProductOffersFragment bestOffersPage = (ProductOffersFragment) pagerAdapter
                    .getItem(tabsPager.getCurrentItem());
            bestOffersPage.toggleBuyNowFilter();
            return;
        } else {
            executor.execute(new ProductShareTask(this));
        }
    }

    @Override
    public final void onMiddleClicked() {
        if (mHandler == null)
            mHandler = new Handler();
        // The refresh task shares the single worker thread with share tasks, so they never run at
        // the same time.
        executor.execute(new ProductRefreshTask(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mHandler = null;
        slidingMenu = null;
        tabsPager = null;
        pagerAdapter = null;
        // shutdown lets tasks already queued run but makes any later execute call throw
        // RejectedExecutionException.
        executor.shutdown();

    }

    @Override
    public final void onRightFunctionClicked() {
		// Falls back to the product in the opening intent; with no product at all nothing happens.
		if (intentProduct == null)
			intentProduct = (Product) getIntent().getSerializableExtra("product");
		if (product == null)
			product = intentProduct;
		Intent intent = new Intent(this, SortActivity.class);

		if (product != null) {
			intent.putExtra("productName", product.getName());
		} else {
			return;
		}
		showProduct(product);
		refreshPanels();
		if (tabsPager != null) {
			Fragment visibleFragment = pagerAdapter.getItem(tabsPager.getCurrentItem());
			// The sort screen is opened only while the offers fragment is the visible page.
			if (visibleFragment instanceof ProductOffersFragment) {
				ProductOffersFragment sortFragment = (ProductOffersFragment) visibleFragment;
				intent.putExtra("sortType", sortFragment.getSortType());
				intent.putExtra("sortDir", sortFragment.getSortOrder());
				// Bidding is offered only when the buy-now filter is off and the resolved sort is
				// BIDDING.
				boolean biddingPossible = !((ProductOffersFragment) pagerAdapter.getItem(0))
						.isBuyNowFilter() && sortFragment.resolveSortType() == SortOrder.BIDDING;
				intent.putExtra("biddingEnabled", biddingPossible);
				// Request 1009 is handled by the sort branch of onActivityResult.
				startActivityForResult(intent, 1009);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		}
	}

    final void setLoadingState(boolean loading) {
        // The middle button's selected state marks a running load.
        basketActions.setMiddleSelected(loading);
    }

    public final void setSortEnabled(final boolean enabled) {

        // The right button's selected state marks a sort other than the default.
        basketActions.setRightSelected(enabled);

    }

    public final CustomViewPager getTabsPager() {
        // Looks the pager up again if the field is null, for example after onDestroy cleared it.
        if (tabsPager == null)
            tabsPager = (CustomViewPager) findViewById(R.id.productTabsPager);
        return tabsPager;
    }

    public final void setActivityResultCallback(final Runnable callback) {
        activityResultCallback = callback;
    }

    public final boolean isOffersDownloaded() {
        return offersDownloaded;
    }


}
