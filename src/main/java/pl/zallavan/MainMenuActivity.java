/*
 * Runs the main screen: it wires the buttons to search, barcode scanning and the list screens,
 * restores a saved login on the first resume, and shows login state on the action-bar account
 * button. onCreate builds the views and registers this activity and a new OnlineClipboardManager
 * as AccountManager listeners; onResume sets up the sliding menu and runs the one-time session
 * check. The AccountListener callbacks and refreshUi redraw the button through runOnUiThread.
 * onActivityResult turns a taken photo into a downsized, rotated JPEG in Base64 for the add-code
 * dialog, then passes every result on to ProductUtils. SplashScreen also reads and sets the static
 * config.
 */
package pl.zallavan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import pl.ixdavia.common.DialogUtils;
import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.zallavan.account.AccountActivity;
import pl.zallavan.account.LoginActivity;
import pl.zallavan.account.login.AccountListener;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.FacebookLogin;
import pl.zallavan.account.login.GooglePlusLogin;
import pl.zallavan.account.login.LoginState;
import pl.zallavan.account.login.OnlineClipboardManager;
import pl.zallavan.account.model.UserProfile;
import pl.zallavan.config.ServerSettings;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.PolandConfig;
import pl.zallavan.categories.CategoriesActivity;
import pl.zallavan.clipboard.ClipboardList;
import pl.zallavan.guide.GuideActivity;
import pl.zallavan.history.HistoryActivity;
import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.product.ProductSearchDialogFragment;
import pl.zallavan.product.StringCallback;
import pl.zallavan.products.BestsellersActivity;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.ResourceUtils;

import tr.ucuzu.R;

public class MainMenuActivity extends SherlockFragmentActivity implements View.OnClickListener, ActivityCallbacks,
		AccountListener, StringCallback {
		
		
	private static final String TAG = MainMenuActivity.class.getSimpleName();

	/**
	 * Country configuration built lazily by getConfig or onResume; onCreate rebuilds it on every
	 * creation.
	 */
	public static CountryConfig config;
	/**
	 * Replaced on every onCreate; refreshUi reads its user data to pick the logged-in look.
	 */
	public static OnlineClipboardManager accountSession;
	
	/**
	 * Assigned in onResume; the menu key, back press and sidebar menu item all toggle it.
	 */
	private ZallavanSlidingMenu slidingMenu;
	
	private Button categoriesButton;
	private Button clipboardButton;
	private Button historyButton;
	private Button bestSellersButton;
	private Button searchButton;
	private ImageButton searchBarcodeButton;

	/**
	 * Dialog that receives the picture; onNewIntent sets it when showing the dialog, and
	 * onActivityResult looks it up by the "UpdateCodeDialog" tag if it is null.
	 */
	private ProductSearchDialogFragment addEanDialog;

	/**
	 * Created only when the first resume restores a Google+ login, and handed to
	 * handleActivityResult on every result; null otherwise.
	 */
	private GooglePlusLogin loginConnector;

	private Uri pictureUri;
	/**
	 * Last encoded picture; it survives a canceled photo so the dialog can keep it.
	 */
	private byte[] pictureBase64;

	/**
	 * Both views stay null when the action bar returns no account view.
	 */
	ImageButton loginButton;
	ImageView avatarView;
	
	UserProfile account;
	
	private TextView testEnvironmentView;
	
	/**
	 * Main-thread handler shared with the version check and the clipboard manager, and used to
	 * post the picture failure message.
	 */
	private Handler handler;

	/**
	 * Makes the session check in onResume run once per activity instance.
	 */
	private boolean loginChecked = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Google AdWords conversion tracking
		com.google.ads.conversiontracking.a_2.a(getApplicationContext(), getIntent().getData());
		
		// A stored out-of-memory flag shows the warning once and is then cleared, so the next
		// start does not show it again.
		if (ProductUtils.getOomPreference(this)) {
			DialogUtils.showNoMemoryDialog(this);
			ProductUtils.setOomPreference(this, false);
		}
		AnalyticsTracker.getInstance().trackEvent(this, "Events", "Android Start", "Android Start", 1L);

		config = CountryConfig.createForCountry(this);
		// Errors from this call are printed and ignored so that creation continues.
		try {
			com.a.a.b_2.b(this, config.getRevisionId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setContentView(R.layout.activity_mainmenu);
		View accountView = ProductUtils.setMainMenuActionBar(getSupportActionBar(), MainMenuActivity.this);
		
		handler = new Handler();

		testEnvironmentView = (TextView) this.findViewById(R.id.testEnvironment);

		// Index 0 hides the label but keeps its space. Any other index is
		// shown as its number.
		if(ServerSettings.environmentIndex == 0 ){
			testEnvironmentView.setVisibility(View.INVISIBLE);
		} else {
			testEnvironmentView.setText(String.valueOf(ServerSettings.environmentIndex));
		}

		categoriesButton = (Button) this.findViewById(R.id.categoriesButton);
		clipboardButton = (Button) this.findViewById(R.id.clipboardButton);
		historyButton = (Button) this.findViewById(R.id.historyButton);
		bestSellersButton = (Button) this.findViewById(R.id.bestSellersButton);
		searchBarcodeButton = (ImageButton) this.findViewById(R.id.searchBarcodeButtonMM);
		searchButton = (Button) this.findViewById(R.id.searchButton);
		
		// Without an account view the login button gets no listener and stays null.
		if (accountView != null) {
			loginButton = (ImageButton) accountView.findViewById(R.id.loginBtn);
			avatarView = (ImageView) accountView.findViewById(R.id.avatar);
			loginButton.setOnClickListener(this);
		}
		
		// Fonts are applied to the whole content tree after the views exist.
		ProductUtils.applyFontToViews((ViewGroup) findViewById(android.R.id.content), this);
		
		categoriesButton.setOnClickListener(this);
		clipboardButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		bestSellersButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchBarcodeButton.setOnClickListener(this);
		
		ProductUtils.startVersionCheck(this, handler);

		// The launch intent goes through the same handling as later intents, so widget actions and
		// search intents also work on a cold start.
		onNewIntent(getIntent());
		
		
		if (ProductUtils.shouldShowGuide(this)) {
			Intent guideIntent = new Intent(this, GuideActivity.class);
			guideIntent.putExtra("firstStart", true);
			this.startActivity(guideIntent);
		}
		
		// This activity is removed again in onDestroy.
		AccountManager.addListener(this);
		// accountSession is set here, before onResume first calls refreshUi. It takes the place of
		// the one that an earlier main menu registered.
		AccountManager.removeListener(accountSession);
		AccountManager.addListener(accountSession = new OnlineClipboardManager(handler));
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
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
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
		} else {
			finish();
		}
	}

	public static CountryConfig getConfig(Context context) {
		if (config == null) {
			config = CountryConfig.createForCountry(context);
		}
		return config;
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance().setCustomDimension(this, "/Android_ZallavanMain");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The previous menu instance is passed in, so the menu is refreshed on every resume.
		slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);
		slidingMenu.refreshSubMenu();

		if (config == null) {
			config = CountryConfig.createForCountry(this);
		}
		
		// A new config is built here rather than the cached one being checked; the install report
		// runs only for Poland, and a linkage error from the SDK call is printed without stopping
		// the resume.
		if (CountryConfig.createForCountry(this) instanceof PolandConfig) {
			try {
			    Settings.publishInstallAsync(this, getString(R.string.facebookAppId));
			} catch (IncompatibleClassChangeError e) {
				e.printStackTrace();
			}
		}

		if (!loginChecked) {
			// Facebook first, then Google+, then a stored session: at most one restore path runs.
			if (AccountManager.isFacebookLogin(this)) {
				FacebookLogin.setStatusCallback(this, false);
				AccountManager.notifyListeners(this, LoginState.STATE_LOGIN_STARTED);
				FacebookLogin.login(this, false);
			} else if (AccountManager.isGooglePlusLogin(this)) {
				// The stored token is invalidated before a new connector is created, and the
				// connector is kept so its sign-in result can reach it.
				GooglePlusLogin.invalidateToken(this, AccountManager.getSessionCredentials());
				loginConnector = new GooglePlusLogin(this, false);
				AccountManager.notifyListeners(this, LoginState.STATE_LOGIN_STARTED);
				loginConnector.connect();
			} else if (AccountManager.restoreSession(this)) {
				// loginButton is null when the action bar gave no account view.
				if (loginButton != null) {
					loginButton.setEnabled(false);
				}
			} else {
				refreshUi();
			}
			// Set after any branch, so a failed restore is not retried until the activity is
			// recreated.
			loginChecked = true;
		}
		
		// Runs on every resume, after the one-time check above.
		refreshUi();
		
		ProductUtils.showRateMeDialog(this);
	}

	/**
	 * Redraws the login button for one of three states: logged in with an e-mail (green dot, even
	 * padding), logged in without one (no dot, padding on the right), or logged out (no dot).
	 * runOnUiThread lets account callbacks from other threads call this.
	 */
	final void refreshUi() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (AccountManager.isLoggedIn(MainMenuActivity.this)) {
					if (accountSession.getUserData() != null && accountSession.getUserData().getEmail() != null) {
						loginButton.setImageResource(R.drawable.me);
						avatarView.setVisibility(View.VISIBLE);
						avatarView.setImageResource(R.drawable.status_green);
						loginButton.setPadding(20, 20, 20, 20);
					} else {
						loginButton.setImageResource(R.drawable.me);
						avatarView.setVisibility(View.GONE);
						loginButton.setPadding(10, 10, 60, 10);
					}
					loginButton.setEnabled(true);
				} else {
					loginButton.setImageResource(R.drawable.me);
					avatarView.setVisibility(View.GONE);
					avatarView.setImageResource(R.drawable.status_red);
					loginButton.setPadding(10, 10, 60, 10);
					loginButton.setEnabled(true);
				}
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.searchBarcodeButtonMM:
			ProductUtils.scanBarcode(this);
			break;
		case R.id.searchButton:
			// Both search paths end in ProductUtils.searchQuery through onValue or
			// onStatusMessage.
			ProductUtils.showSearch(this, false, null);
			break;
		case R.id.categoriesButton:
			Intent i = new Intent(this, CategoriesActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		case R.id.clipboardButton:
			startActivity(new Intent(this, ClipboardList.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		case R.id.historyButton:
			startActivity(new Intent(this, HistoryActivity.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		case R.id.bestSellersButton:
			startActivity(new Intent(this, BestsellersActivity.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		case R.id.loginBtn:
			// The same button opens login when logged out and the account screen when logged in.
			if (!AccountManager.isLoggedIn(this)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, AccountActivity.class));
			}

			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_categories, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1010 carries scanner results: RESULT_OK with data goes to handleScanResult, and result
		// code 13 runs the manual barcode fallback, which onNewIntent also triggers directly.
		if (requestCode == 1010) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					ProductUtils.handleScanResult(this, data, this);
				}
			} else if (resultCode == 13) {
				ProductUtils.getBarcodeFallback(this).run();
			}
		} else if (requestCode == 1008) {
			// After recreation the field is empty, so the shown fragment is found again by its
			// tag.
			if (addEanDialog == null) {
				addEanDialog = (ProductSearchDialogFragment) getSupportFragmentManager().findFragmentByTag("UpdateCodeDialog");
			}
			try {
				// The picture is at most 640 pixels on its longer side; Left and Top are the crop
				// origin for the rotation copy.
				pictureUri = ProductSearchDialogFragment.getPictureUri(this);				
				final int Left = 0;
				final int Top = 0;
				final int OutWidth = 640;
				final int OutHeight = 640;
				boolean isError = false;

				if (resultCode == RESULT_OK && pictureUri != null) {
					int orientation;
					try {
						ExifInterface exif = new ExifInterface(pictureUri.getPath());
						// Orientation defaults to 1 (normal) when the tag is missing or the file
						// cannot be read.
						orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
					} catch (IOException e) {
						e.printStackTrace();
						orientation = 1;
					}
						
					try {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						// A bounds-only decode reads the size without allocating pixels.
						BitmapFactory.decodeFile(pictureUri.getPath(), opts);
						int bigSide = Math.max(opts.outWidth, opts.outHeight);
						int scale = 1;
						// The sample size is the largest power of two below bigSide / 640.
						// Example: bigSide 3264 gives nr 5; scale goes 1, 2, 4 and stops because 8
						// is not below 5, so 4 is used and 3264 decodes to 816.
						if (bigSide > 640) {
							int nr = bigSide / 640;
							while (scale * 2 < nr) {
								scale *= 2;
							}
						}
						opts.inJustDecodeBounds = false;
						opts.inSampleSize = scale;
						Bitmap tmpbmp = null;
						tmpbmp = BitmapFactory.decodeFile(pictureUri.getPath(), opts);
						
						if (tmpbmp != null) {
							
							float dstWidth = tmpbmp.getWidth();
							float dstHeight = tmpbmp.getHeight();

							// The longer side becomes 640 and the other keeps the ratio. Example:
							// 816 x 612 gives dstHeight 640 * 0.75 = 480. Smaller images are
							// scaled up, so 480 x 320 becomes 640 x 426 after truncation.
							if (dstHeight > dstWidth) {
								// portrait
								dstWidth = OutHeight * (dstWidth / dstHeight);
								dstHeight = OutHeight;
							} else {
								// landscape
								dstHeight = OutWidth * (dstHeight / dstWidth);
								dstWidth = OutWidth;
							}
							
							Bitmap scaledbmp = Bitmap.createScaledBitmap(tmpbmp, (int)dstWidth, (int)dstHeight, true);
							
							// The source is recycled only if a different bitmap came back, since
							// the result can be the same object.
							if (scaledbmp != tmpbmp) {
								tmpbmp.recycle();
							}
							tmpbmp = null;
							
							System.gc();
								
							Matrix bitmapmatrix = new Matrix();
				            // Only the three rotations change the matrix; flipped or other
				            // orientation values keep it unrotated.
				            switch (orientation) {
				                case ExifInterface.ORIENTATION_NORMAL:
				                	bitmapmatrix.postRotate(0);
				                    break;
				                case ExifInterface.ORIENTATION_ROTATE_90:
				                	bitmapmatrix.postRotate(90);
				                    break;
				                case ExifInterface.ORIENTATION_ROTATE_180:
				                	bitmapmatrix.postRotate(180);
				                    break;
				                case ExifInterface.ORIENTATION_ROTATE_270:
				                	bitmapmatrix.postRotate(270);
				                    break;
				            }
				            
							// A full-size copy through the matrix applies the rotation; it becomes
							// null if there is no usable scaled bitmap.
							Bitmap rotatedbmp = scaledbmp != null && !scaledbmp.isRecycled() ? Bitmap.createBitmap(scaledbmp, Left, Top, scaledbmp.getWidth(), scaledbmp.getHeight(), bitmapmatrix, true) : null;
							
							// Recycled only if the rotated copy is a separate bitmap.
							if (scaledbmp != null && scaledbmp != rotatedbmp) {
								scaledbmp.recycle();
							}
							scaledbmp = null;
							
							System.gc();
							
							if (rotatedbmp != null && !rotatedbmp.isRecycled()) {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// JPEG at quality 60; the dialog keeps the bitmap itself as its
								// thumbnail.
								rotatedbmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
								addEanDialog.setThumbnail(rotatedbmp);
								rotatedbmp = null;
								System.gc();
								// Base64.DEFAULT adds line breaks, and these count toward the size
								// limit below.
								pictureBase64 = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
								
								// Encoded data over 80*1024 = 81920 bytes counts as a failed
								// picture.
								if (pictureBase64.length > 80*1024) {
									isError = true;
								}
							} else {
								isError = true;
							}
						} else {
							isError = true;
						}
					} 
					catch (OutOfMemoryError oome){
						oome.printStackTrace();
						isError = true;
					}
					
				} else if (resultCode == RESULT_CANCELED) {
					// Taking the picture was canceled; not treated as an error
				} else {
					// Any other result code, or RESULT_OK with no picture URI, counts as a
					// failure.
					isError = true;
				}

				if (resultCode == RESULT_CANCELED) {
					// Nothing was taken, so the dialog keeps its current picture.
				} else if (isError || pictureBase64 == null) {
					// On failure the stored picture is cleared, the dialog shows 0 KB, and the
					// message is posted to run after this callback returns.
					pictureBase64 = null;
					addEanDialog.setPicture(String.format(getString(R.string.pictureSizeKB), new Object[]{0}), pictureBase64);
					handler.post(new Runnable() {

						@Override
						public void run() {
							DialogUtils.showMessage(MainMenuActivity.this, R.string.picture_failed, R.string.picture_cant_be_loaded);
						}
					});
				} else {
					// The label uses whole KB of the encoded data, for example 40960 bytes shows
					// as 40.
					addEanDialog.setPicture(String.format(getString(R.string.pictureSizeKB), new Object[]{pictureBase64.length/1024}), pictureBase64);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Every request code, including 1010 and 1008, is also passed on here, with the connector
		// that may be null.
		ProductUtils.handleActivityResult(this, loginConnector, requestCode, resultCode, data);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home and item id 0 return false so that they are not consumed here; every other item is
		// consumed.
		if (item.getItemId() == android.R.id.home || item.getItemId() == 0) {
			return false;
		}
		if (item.getItemId() == R.id.sidebar_menu_item) {
			slidingMenu.toggle();
		}
		return true;
	}

	@Override
	public final void onStatusMessage(String text) {
		ProductUtils.searchQuery(this, text);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				Serializable action = extras.getSerializable("widgetAction");
				if (action != null) {
					// Widget actions travel as a serializable WidgetAction extra named
					// "widgetAction".
					switch ((WidgetAction) action) {
						case ENTER_BARCODE_MANUALLY:
							// Uses the same path as the scanner returning code 13.
							onActivityResult(1010, 13, null);
							break;
						case HANDLE_BARCODE_SEARCH:
							// Here "barcodeData" is a nested Intent holding the scan result; for
							// the dialog action below, the same key holds a String code.
							Intent barcodeDataIntent = intent.getParcelableExtra("barcodeData");
							ProductUtils.handleScanResult(this, barcodeDataIntent, this);
							break;
						case SHOW_ADD_BARCODE_DIALOG:
							// With the feature off, a no-results message is shown instead of the
							// dialog.
							if (ResourceUtils.getBooleanResource(R.bool.featureAddEan, this)) {
								String barcodeData = intent.getStringExtra("barcodeData");
								
								addEanDialog = new ProductSearchDialogFragment();
								
								Dialog dialog = addEanDialog.getDialog();
								if (dialog == null || !dialog.isShowing()) {
									addEanDialog.setListener(this);
									
									Bundle arguments = new Bundle();
									arguments.putString("code", barcodeData);
									addEanDialog.setArguments(arguments);
									
									addEanDialog.show(getSupportFragmentManager(), "UpdateCodeDialog");
								}
								
							} else {
								DialogUtils.showMessage(this, R.string.noResults, R.string.scannedProductNotFound);
							}
							break;
					}
				}
			}
			// Stored so that getIntent returns the newest intent; a search action is then run from
			// it.
			setIntent(intent);
			if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
				ProductUtils.searchFromIntent(this, intent);
			}
		}
	}

	@Override
	public final void onValue(String value) {
		ProductUtils.searchQuery(this, value);
	}
	
	@Override
	public void onLogout(Context context) {
		account = null;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				loginButton.setImageResource(R.drawable.me);
				avatarView.setVisibility(View.GONE);
				avatarView.setImageResource(R.drawable.status_red);
				loginButton.setPadding(10, 10, 60, 10);
				loginButton.setEnabled(true);
			}
		});
	}
	
	@Override
	public void onLogin(Activity activity) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				loginButton.setImageResource(R.drawable.me);
				avatarView.setVisibility(View.VISIBLE);
				avatarView.setImageResource(R.drawable.status_green);
				loginButton.setPadding(20, 20, 20, 20);
				loginButton.setEnabled(true);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// A Google+ token is invalidated when the screen is destroyed, and the listener is
		// removed. accountSession stays registered until the next onCreate replaces it.
		if (AccountManager.isGooglePlusLogin(this)) {
			GooglePlusLogin.invalidateToken(this, AccountManager.getSessionCredentials());
		}
		AccountManager.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onLoginStarted(Context context) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The button stays disabled until onLogin, onLogout or refreshUi enables it again.
				loginButton.setEnabled(false);
			}
		});
	}
	
}
