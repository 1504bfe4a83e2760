/*
 * Activity that shows a product's images in a swipeable pager with a page-dot indicator, and a
 * bottom bar for sharing the product and toggling it in the clipboard. onCreate reads the product
 * from the intent and starts GalleryLoadTask on a new thread. That task and the small runnables in
 * this package reach back into the package-private fields here, such as contentSwitcher,
 * viewPager, pagerAdapter, pageIndicator and mHandler, and change them on the UI thread through
 * mHandler. Clipboard toggles run one at a time on a single-thread executor. The clipboard button
 * is reread on resume, after each toggle and after login.
 */
package pl.zallavan.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Settings;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.api.ProductImageList;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.PolandConfig;
import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.product.Product;
import pl.zallavan.product.ProductImagePagerAdapter;
import pl.zallavan.utils.FunctionBar;
import pl.zallavan.utils.FunctionItem;
import pl.zallavan.utils.FunctionListener;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Product gallery
 */
public class ProductGallery extends SherlockFragmentActivity implements ActivityCallbacks, FunctionListener {

	
	static final String TAG = ProductGallery.class.getSimpleName();
	
	
	/**
	 * with ViewPager and CirclePageIndicator
	 */
	ViewPager viewPager;

	/**
	 * shared ViewPager adapter
	 */
	ProductImagePagerAdapter pagerAdapter;

	/**
	 * child 0 - content of viewPager
	 * child 1 - loading screen
	 * child 2 - error
	 */
	ViewAnimator contentSwitcher;


	/**
	 * single thread executor for clipboard actions
	 */
	private ThreadPoolExecutor executor;


	
	/**
	 * navigation menu
	 */
	private ZallavanSlidingMenu slidingMenu;

	
	/**
	 * product
	 */
	Product product;


	/**
	 * id of selected item when opening gallery or -1 once it was applied
	 */
	int selectedItem;


	/**
	 * image circle selector
	 */
	CirclePageIndicator pageIndicator;
	
	/**
	 * bottom panel
	 */
	private FunctionBar shareBar;

	
	
	
	/**
	 * background loader
	 */
	ProductImageList galleryLoader;
	
	/**
	 * {@link Handler} for this control
	 */
	Handler mHandler;

	
	

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// The theme is set before setContentView so that the layout inflates with it.
		setTheme( R.style.Theme_Styled );
		setContentView( R.layout.product_gallery );
		// A Handler built here is bound to the main thread's looper, so every runnable the loader
		// posts to it runs on the UI thread.
		mHandler = new Handler();

		
		//product
		product = (Product)getIntent().getSerializableExtra( "prod_id" );
		// With no product extra the activity finishes, and the share bar, switcher and loader are
		// never set up.
		if( product == null ) {
			finish();
		} else {
			// The page to open at defaults to 0; ShowGalleryRunnable resets it to -1 after using
			// it, so it is applied only on the first successful load.
			selectedItem = getIntent().getIntExtra( "gal_selected_item", 0 );

			//layout
			ProductUtils.setActionBarTitle( getSupportActionBar(), this, product.getName() );

			shareBar = new FunctionBar( findViewById( android.R.id.content ), this );
			// The left item is wired to onLeftFunctionClicked and shares; the middle item is wired
			// to onMiddleClicked and toggles the clipboard; the right slot gets null.
			shareBar.setItems( new FunctionItem( R.drawable.icon_facebook, R.drawable.icon_facebook, R.drawable.icon_facebook, R.string.shareLow ),
					new FunctionItem( R.drawable.icon_clipboard_off, R.drawable.icon_clipboardon, R.drawable.icon_clipboard_off, R.string.clipboardLowcase ),
					null, this );
			// The unused right slot is hidden.
			shareBar.setRightState( FunctionState.HIDDEN );
			
			contentSwitcher = (ViewAnimator)findViewById( R.id.galleryVA );

			// The loader is built once per activity and reused by every retry; GalleryLoadTask
			// calls execute and then getImages on it.
			galleryLoader = new ProductImageList( this, MainMenuActivity.config, product.getId() );
			loadGallery();

			
			// The retry button on the error view starts a new load.
			findViewById( R.id.error_refresh_categories_button ).setOnClickListener( new RetryClickListener( this ) );
		}

		// With one core thread, one maximum thread and a 500-slot queue, clipboard toggles run
		// strictly in order; allowing core timeout lets the thread end after 30 idle seconds, and
		// a 501st pending task is rejected by the default abort policy.
		executor = new ThreadPoolExecutor( 1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>( 500 ) );
		executor.allowCoreThreadTimeOut( true );
	}
	

	
	@Override
	public void onBackPressed() {
			finish();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		getSupportMenuInflater().inflate( R.menu.menu_categories, menu );
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		// Returning false for home and for id 0 leaves those items to other handlers; the sidebar
		// item toggles the sliding menu, and every other item is reported as consumed.
		if( item.getItemId() == android.R.id.home || item.getItemId() == 0 ) {
			return false;
			
		} else if( item.getItemId() == R.id.sidebar_menu_item ) {
			slidingMenu.toggle();
		}
	
		return true;
	}

	
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ) {
		// The menu key toggles the sidebar and consumes the event; the back key finishes the
		// activity but still falls through to the superclass.
		if( keyCode == KeyEvent.KEYCODE_MENU ) {
			//open sidebar
			slidingMenu.toggle();
			return true;
			
		} else if( keyCode == KeyEvent.KEYCODE_BACK ) {
			//go back
			finish();
		}
		
		return super.onKeyUp( keyCode, event );
	}
	
	
	
	
	
	/*
	 * 
	 * Gallery loading logic
	 * 
	 */
	
	
	final void loadGallery() {
		// Each call, including every retry click, starts a new thread that runs GalleryLoadTask.
		new Thread( new GalleryLoadTask( this ) ).start();
	}
	
	
	
	
		
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Registers a login callback that rereads the clipboard state on the UI thread through
		// ScheduleRefreshRunnable.
		if( MainMenuActivity.accountSession != null ) {
			// The callback is set again on every resume.
			MainMenuActivity.accountSession.setLoginCallback( new ScheduleRefreshRunnable( this ) );
		}

		//opening sliding menu
		slidingMenu = ZallavanSlidingMenu.getInstance( this, slidingMenu );
		//set touch mode margin - number of pixels form edge that activate menu
		slidingMenu.setTouchmodeMarginThreshold( (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics() ) );		

		// The shared static config is filled only when it is null, while the Poland check below
		// builds a fresh config on every resume.
		if( MainMenuActivity.config == null ) {
			MainMenuActivity.config = CountryConfig.createForCountry( this );
		}
		if( CountryConfig.createForCountry( this ) instanceof PolandConfig ) {
			// Facebook install publishing runs only for the Poland configuration.
			Settings.publishInstallAsync( this, getString( R.string.facebookAppId ) );
		}

		// The state is reread on every resume so the middle button matches the current clipboard
		// state.
		updateShareState( ProductUtils.isInClipboard( product.getId(), this, mHandler ) );
	}
	
	
	
	final void updateShareState( boolean inClipboard ) {
		// A selected middle item means the product is in the clipboard.
		shareBar.setMiddleSelected( inClipboard );
	}
	


	
	/*
	 * 
	 * FunctionBar actions
	 * 
	 */

	@Override
	public final void onLeftFunctionClicked() {
		// Sharing runs on a new thread for each click, off the UI thread.
		new ProductRefreshThread( this ).start();
	}
	
	
	@Override
	public final void onMiddleClicked() {
		// Toggles go through the single-thread executor, so rapid clicks are applied one after
		// another.
		executor.execute( new ReloadRunnable( this ) );
	}
	
	
	/**
	 * The right slot is hidden in onCreate, so this does nothing.
	 */
	@Override
	public final void onRightFunctionClicked() {
	}
	
	
	
	
	
	
	
	/*
	 * Search
	 */
	
	
	@Override
	public final void onStatusMessage( String message ) {
		// Passes the message text on as a search query.
		ProductUtils.searchQuery( this, message );
	}



	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {

		// Request 1010 is handled as a scan result: OK with data goes to the scan handler, and
		// result code 13 runs the barcode fallback. Every result is then still passed to the
		// generic handler below.
		if( requestCode == 1010 ) {
			if( resultCode == Activity.RESULT_OK ) {
				if( data != null ) {
					ProductUtils.handleScanResult( this, data, this );
				}

			} else if( resultCode == 13 ) {
				ProductUtils.getBarcodeFallback( this ).run();
			}
		}
		
		ProductUtils.handleActivityResult( this, null, requestCode, resultCode, data );
	}

}
