/*
 * Static helpers shared by the app's screens: they launch search, scanning, gallery, share and
 * update flows, format prices, ratings and dates into styled text, and keep small settings in
 * SharedPreferences. Search URIs built by searchAndListProducts and searchEverywhere end with "&",
 * which getQueryFromUri relies on to read the query back. The static pendingVersion is set by
 * setPendingVersion, cleared by scanBarcode and used once by the next searchAndListProducts call.
 * The rate-me flow needs an order: updateRateMeState decides and stores a flag, and
 * showRateMeDialog later reads and clears it. The clipboard helpers keep a server-backed list for
 * logged-in users and a local "clipboard" table otherwise.
 */
package pl.zallavan.utils;

import static android.content.Context.MODE_PRIVATE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.ActionBar;
import com.facebook.Session;
import com.google.zxing.BarcodeFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import pl.ixdavia.common.CommonUtils;
import pl.ixdavia.common.DialogUtils;
import pl.ixdavia.common.camera.CaptureActivity;
import pl.ixdavia.common.camera.ScanResultProcessor;
import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.ixdavia.common.search.SearchSuggestions;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.RateMeDialog;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.GooglePlusLogin;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.account.login.LoginState;
import pl.zallavan.account.login.OnlineClipboardManager;
import pl.zallavan.account.model.Order;
import pl.zallavan.categories.Category;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.HungaryConfig;
import pl.zallavan.gallery.Base64;
import pl.zallavan.gallery.ProductGallery;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.ListSubmitTask;
import pl.zallavan.network.requests.WatchlistUploadTask;
import pl.zallavan.product.BarcodeUploadTask;
import pl.zallavan.product.FlaggedProduct;
import pl.zallavan.product.Product;
import pl.zallavan.product.ProductTableStore;
import pl.zallavan.product.ProductView;
import pl.zallavan.products.ProductHistoryStore;
import pl.zallavan.products.ProductListingFragmentActivity;
import pl.zallavan.review.Opinion;
import pl.zallavan.review.ShopReview;
import pl.zallavan.search.SearchActivity;
import pl.zallavan.utils.errors.RequestException;

import tr.ucuzu.R;

/**
 * Holds only static members and is never instantiated in the shown code; NewApi lint is suppressed
 * for the whole class because setBackground and other later-API calls are reached only behind
 * SDK_INT checks or by callers.
 */
@SuppressLint("NewApi")
public class ProductUtils {

	/**
	 * Log tag derived from the class name; nothing in the shown methods writes to it.
	 */
	static final String TAG = ProductUtils.class.getSimpleName();

    /**
     * One builder reused by formatOpinionRating, which empties it before each use; the method
     * returns toString(), so callers get a separate String while the builder stays shared.
     */
    private static final StringBuilder textBuilder = new StringBuilder();
	/**
	 * Greedy pattern: from the first "q=" to the last "&" in the URI string, so the query must be
	 * the final parameter and followed by "&", as both search builders produce.
	 */
	private static final Pattern queryPattern = Pattern.compile("q=.*&");
    /**
     * Version string waiting to be reported with the next normal search; null or empty means
     * nothing is pending.
     */
    private static String pendingVersion;

    /**
     * Price pattern with at least two decimals: 3.5 formats as "3.50" and 3 as "3.00".
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("#.##");
    static {
        // Runs when the class loads, so the two-decimal minimum is set before any use of
        // priceFormat.
        priceFormat.setMinimumFractionDigits(2);
    }
    /**
     * Same pattern with no forced decimals: 3.5 formats as "3.5" and 3.0 as "3".
     */
    private static final DecimalFormat plainNumberFormat = new DecimalFormat("#.##");
    static {
        plainNumberFormat.setMinimumFractionDigits(0);
    }
    
    public static int dpToPx(final Activity context, final int dp) {
        // Scales by the display density and truncates toward zero: 16 dp at density 2.0 gives 32
        // px, and 3 dp at density 1.5 gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    
	/*
	 * Shows rate me dialog.
	 */
	public static void showRateMeDialog(final FragmentActivity activity) {
		// Same preferences file that updateRateMeState writes; the flag it reads is the hand-off
		// between the two methods.
		final SharedPreferences prefs = activity.getSharedPreferences("pl.zallavan.rateme", MODE_PRIVATE);
		if(prefs.getBoolean("shouldDisplayDialog", false)) {
			final FragmentManager fm = activity.getSupportFragmentManager();
						
			final RateMeDialog rateMeDialog = new RateMeDialog();
			rateMeDialog.show(fm, "RateMeDialog");
						
			// Clears the flag right after showing, so one decision from updateRateMeState gives at
			// most one dialog.
			prefs.edit().putBoolean("shouldDisplayDialog", false).commit();
		}
		// Runs whether or not the dialog was shown, so after this method the flag is always false.
		prefs.edit().putBoolean("shouldDisplayDialog", false).commit();
	}

	public static void openProductGallery(final Context context, final Product product, final int selectedPosition) {
		// Opens the gallery screen on the given image index, passing the whole Product, which must
		// be serializable or parcelable for the extra.
		Intent gallery = new Intent(context, ProductGallery.class);
		gallery.putExtra("gal_selected_item", selectedPosition);
		gallery.putExtra("prod_id", product);
		context.startActivity(gallery);
	}
	
	public static void setActionBarTitle(final ActionBar actionBar, final Activity context, final CharSequence title) {
		// Without an action bar the call does nothing; the title view is built only when there is
		// a bar to hold it.
		if (actionBar != null) {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final Typeface font = FontLoader.getRoboto(context);

			// Turns the built-in title off so that only the inflated custom view shows the text.
			actionBar.setDisplayShowTitleEnabled(false);
			final View v = inflater.inflate(R.layout.layout_actiontitle, null);

			final TextView title_text = (TextView) v.findViewById(R.id.bar_title);
			v.setVisibility(View.VISIBLE);

			// Asks the title TextView for focus.
			title_text.requestFocus();

			// A null title hides the text view but still installs the custom view, so the bar
			// shows an empty custom area instead of the default title.
			if (title != null) {
				title_text.setVisibility(View.VISIBLE);
				title_text.setText(title);
				title_text.setTypeface(font);
			} else {
				title_text.setVisibility(View.GONE);
			}

			actionBar.setCustomView(v);
			actionBar.setDisplayShowCustomEnabled(true);
			// Hides the home icon so that the custom view takes the bar's start.
			actionBar.setDisplayShowHomeEnabled(false);
		}
	}

    /**
     * Sets the main menu custom view on the action bar.
     */
    public static View setMainMenuActionBar(final ActionBar actionBar, final Activity context) {
        // Returns the inflated view so callers can look up its children; null when no action bar
        // exists.
        final View actionView;
        if (actionBar != null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            actionBar.setDisplayShowTitleEnabled(false);
            actionView = inflater.inflate(R.layout.layout_mainmenuactionbar, null);
            actionBar.setCustomView(actionView);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        } else {
            actionView = null;
        }

        return actionView;
    }

    public static void setActionBarText(final ActionBar actionBar, final String text) {
        if (actionBar != null) {
            final View customView = actionBar.getCustomView();
            // Assumes the bar's custom view is itself a TextView; any other custom view makes this
            // cast throw ClassCastException.
            final TextView textView = (TextView) customView;
            textView.setText(text);
        }
    }

	public static String getActionBarText(final ActionBar actionBar) {
        // Returns "" without a bar; otherwise reads the same TextView that setActionBarText
        // writes, with the same cast rule.
        final String result;
		if (actionBar != null) {
			final View customView = actionBar.getCustomView();
            final TextView textView = (TextView)customView;
			result = textView.getText().toString();
		} else {
            result = "";
		}

        return result;
	}

	public static String formatOpinionRating(final Context context, final int opinionsCount) {
		// Empties the shared builder first, because it keeps text from the previous call.
		textBuilder.delete(0, textBuilder.length());
		
		// -1 means the count is unknown: it prints "?" and picks the plural form for 0, so -1
		// gives "? " followed by the zero-count word.
		if(opinionsCount == -1) {
			textBuilder.append("?");
		} else {
			textBuilder.append(opinionsCount);
		}
		textBuilder.append(" ");
		// Chooses the plural word from the four opinion resource arrays; the count it is given is
		// never negative here because -1 is replaced by 0.
		final String opinionText = pl.ixdavia.common.CommonUtils.selectPluralString(context, 
				opinionsCount == -1 ? 0 : opinionsCount, R.array.opinionsIntegers, R.array.opinionsIntegersModRules,
				R.array.opinionsTranslationsModRules, R.array.opinionsTranslations);
		textBuilder.append(opinionText);

		return textBuilder.toString();
	}
	
	public static void searchFromIntent(final Activity activity, final Intent intent) {
		// Reads the "query" extra; if it is missing, the null reaches searchAndListProducts and
		// query.trim() throws NullPointerException.
		final String query = intent.getStringExtra("query");

        // Searches with no category and with query mapping on, the same as searchQuery.
        searchAndListProducts(activity, query, null, true);
 	}

  	public static void searchQuery(final Activity activity, final String query) {
        searchAndListProducts(activity, query, null, true);
  	}
  	
  	public static void searchAndListProducts(final Activity activity, final String query, final Category category, final boolean mapQuery) {
        // Counts every search request, including the ones that turn out to be product codes.
        AnalyticsTracker.getInstance().trackClick(activity, "Android Search");

		// A query that begins, after trimming, with the R.string.code prefix is treated as a
		// product code: the first four characters of the untrimmed query are dropped and the rest
		// goes to openProductByCode, and no listing opens.
		if(query.trim().startsWith(activity.getString(R.string.code))) {
			openProductByCode(activity, query.substring(4));
	  	} else {
	  		// Only real text queries are stored as search suggestions; code lookups skip this.
	  		SearchSuggestions.saveQuery(activity, query);

            // Reads the pending version into a local and clears the field before starting the
            // upload, so each pending version is sent with one search only.
            final String pendingVersion = ProductUtils.pendingVersion;
            if (pendingVersion != null && pendingVersion.length() > 0) {
                ProductUtils.pendingVersion = null;
                // Reports the version together with the query, which is given the "VER_" prefix.
                new BarcodeUploadTask(activity, pendingVersion, "VER_" + query, null).execute();
            }

			Intent intent = new Intent(activity, ProductListingFragmentActivity.class);
            final StringBuilder builder = new StringBuilder();
			builder.append("pl.zallavan://search?q=").append(URLEncoder.encode(query)).append("&");
		  	intent.setData(Uri.parse(builder.toString()));
          	// The category may be null, meaning no category limit; queryMapping carries the
          	// caller's mapQuery flag to the listing screen.
          	intent.putExtra("categoryToSearch", category);
          	intent.putExtra("queryMapping", mapQuery);
		  	activity.startActivity(intent);
            // Uses the left-slide transition, the reverse of the right-slide that showSearch uses
            // when opening the search screen.
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

	  	}
	}

	/**
	 * Only search will be performed, without quick offers access.
	 */
	public static void searchEverywhere(final Activity activity, final String query) {
		// Same code-prefix rule as searchAndListProducts, but without the pending-version upload,
		// the category and queryMapping extras, and the transition.
		AnalyticsTracker.getInstance().trackClick(activity, "Android Search");
				
		if(query.trim().startsWith(activity.getString(R.string.code))) {
			openProductByCode(activity, query.substring(4));
	  	} else {
	  		SearchSuggestions.saveQuery(activity, query);

			Intent intent = new Intent(activity, ProductListingFragmentActivity.class);
            final StringBuilder builder = new StringBuilder();
			// Puts searchEverywhere=true before q so the query stays the last parameter;
			// isSearchEverywhere reads the flag back from this URI.
			builder.append("pl.zallavan://search?searchEverywhere=true&q=").append(URLEncoder.encode(query)).append("&");
		  	intent.setData(Uri.parse(builder.toString()));
		  	activity.startActivity(intent);
	  	}
	}
	
	/*
	 * Stores OOM flag in general preferences.
	 */
	public static void setOomPreference(final Context context, final boolean flag) {
		// A null context makes this a no-op; the matching getter returns false in that case.
		if(context != null) {
			final SharedPreferences prefs = context.getSharedPreferences("generalPreferences", MODE_PRIVATE);
			final Editor editor = prefs.edit();
			editor.putBoolean("OOM", flag);
			editor.commit();
		}
	}
	
	/*
	 * Store order preferences
	 */
	public static void saveOrderPreferences(final Context context, final long offerId,
			final long orderMethodId, final long orderMethodPlaceId,
			final String orderMethodPlaceName, final long deliveryAddressId) {
		// All five order values are written in one commit, so they are stored together; with a
		// null context nothing is written.
		if(context != null) {
			final SharedPreferences prefs = context.getSharedPreferences("orderPreferences", MODE_PRIVATE);
			final Editor editor = prefs.edit();
			editor.putLong("orderOfferId", offerId);
			editor.putLong("orderMethodId", orderMethodId);
			editor.putLong("orderMethodPlaceId", orderMethodPlaceId);
			editor.putString("orderMethodPlaceName", orderMethodPlaceName);
			editor.putLong("deliveryAddressId", deliveryAddressId);
			editor.commit();
		}
	}
	
	/*
	 * Stores InPost parcel locker data into shared preferences.
	 */
	public static void saveInPostLocker(final Context context, final long parcelLockerId,
			final String parcelLockerName) {
		if(context != null) {
			// Shares the "orderPreferences" file with the order values but uses its own keys, so
			// saving a locker leaves the chosen order method untouched.
			final SharedPreferences prefs = context.getSharedPreferences("orderPreferences", MODE_PRIVATE);
			final Editor editor = prefs.edit();
			editor.putLong("inPostParcelLockerId", parcelLockerId);
			editor.putString("inPostParcelLockerName", parcelLockerName);
			editor.commit();
		}
	}
	
	/*
	 * Retrieves InPost parcel locker Id from shared preferences.
	 */
	public static long getInPostParcelLockerId(final Context context) {
		// -1 is the "no locker saved" value, returned also for a null context.
		return context != null ? 
				context.getSharedPreferences("orderPreferences", MODE_PRIVATE).getLong("inPostParcelLockerId", -1L): -1L;
	}
	
	/*
	 * Retrieves InPost parcel locker name from shared preferences.
	 */
	public static String getInPostParcelLockerName(final Context context) {
		// An empty string means no locker name is saved or the context is null.
		return context != null ?
				context.getSharedPreferences("orderPreferences", MODE_PRIVATE).getString("inPostParcelLockerName", ""): "";
	}
	
	/*
	 * Retrieves orderOfferId from shared preferences.
	 */
	public static long getOrderOfferId(final Context context) {
		// -1 when nothing is saved or the context is null; the same default is used by the order
		// method and place id getters.
		return context != null ? 
				context.getSharedPreferences("orderPreferences", MODE_PRIVATE).getLong("orderOfferId", -1L): -1L;
	}
	
	/*
	 * Retrieves orderMethodId from shared preferences.
	 */
	public static long getOrderMethodId(final Context context) {
		// Returns the id written by saveOrderPreferences, or -1.
		return context != null ?
				context.getSharedPreferences("orderPreferences", MODE_PRIVATE).getLong("orderMethodId", -1L): -1L;
	}
	/*
	 * Retrieves orderMethodPlaceId from shared preferences.
	 */
	public static long getOrderMethodPlaceId(final Context context) {
		// Returns the place id written by saveOrderPreferences, or -1.
		return context != null ?
				context.getSharedPreferences("orderPreferences", MODE_PRIVATE).getLong("orderMethodPlaceId", -1L): -1L;
	}
	/*
	 * Retrieves orderMethodPlaceName from shared preferences.
	 */
	public static String getOrderMethodPlaceName(final Context context) {
		// Returns the place name written by saveOrderPreferences, or "" when absent.
		return context != null ?
				context.getSharedPreferences("orderPreferences", MODE_PRIVATE).getString("orderMethodPlaceName", ""): "";
	}
	/*
	 * Retrieves deliveryAddressId from shared preferences.
	 */
	public static long getDeliveryAddressId(final Context context) {
		// Unlike the other order ids, the default here is -2, so callers can tell a missing
		// delivery address from a stored -1.
		return context != null ?
				context.getSharedPreferences("orderPreferences", MODE_PRIVATE).getLong("deliveryAddressId", -2L): -2L;
	}
	/*
	 * Retrieves OOM flag from general preferences.
	 */
	public static boolean getOomPreference(final Context context) {
		// Reads the flag written by setOomPreference; false when never set or when the context is
		// null.
		return context != null ?
		context.getSharedPreferences("generalPreferences", MODE_PRIVATE).getBoolean("OOM", false): false;
	}
	
	/*
	 * Retrieves erotic entrance preference, null if not set.
	 */
	public static String getEroticEntrancePreference(final Context context) {
		// Returns null both for a null context and for a key that was never written, so callers
		// cannot tell these apart.
		return context != null ?
			context.getSharedPreferences("generalPreferences", MODE_PRIVATE).getString("saveEroticEntrancePreference", null): null;
			
	}

    /**
     * Processes scan result and searches for the scanned code when no callbacks are given.
	 */
	public static boolean handleScanResult(final Activity activity, final Intent intent, final ActivityCallbacks callbacks) {
		// The processor gets the callbacks and decides what to do with the result; a null code
		// means no usable scan.
		final ScanResultProcessor processor = new ScanResultProcessor(activity);
		final String code = processor.processScanResult(intent, callbacks);
		// Searches only when a code was found, no callbacks were given and an activity exists;
		// returns true only when it started that search.
		if (code != null && callbacks == null && activity != null) {
            searchAndListProducts(activity, code, null, true);
            return true;
		}
        return false;
	}

	/*
	 * Searches for a product by its code.
	 */
	public static void openProductByCode(final Activity activity, final String productCode) {
		// Runs the lookup task with a BarcodeSearchStarter callback that holds the same code and
		// activity, so the callback can act on the result.
		final BarcodeSearchTask searchTask = new BarcodeSearchTask(productCode, activity);
		searchTask.setCallback(new BarcodeSearchStarter(productCode, activity));
		searchTask.execute();
	}
	
	/*
	 * Builds url for handling a link to a product under given path.
	 */
	public static String buildProductLink(final String path, final long productId) {
        final StringBuilder builder = new StringBuilder();
		builder.append("pl.zallavan://").append(path).append("?pid=").append(productId);
		return builder.toString();
	}
	
	/*
	 * Builds url for handling a link to a category under given path.
	 */
	public static String buildCategoryLink(final String path, final String categoryId) {
        final StringBuilder builder = new StringBuilder();
		// The category id is appended as given, so a null id becomes the text "null", which
		// getCategoryIdParam turns back into null.
		builder.append("pl.zallavan://").append(path).append("?cid=").append(categoryId);
		return builder.toString();
	}
	
	/*
	 * Builds url for handling a link to a search result.
	 */
	public static String buildSearchLink(final String path, final long searchId) {
        final StringBuilder builder = new StringBuilder();
		builder.append("pl.zallavan://").append(path).append("?sid=").append(searchId);
		return builder.toString();
	}
	
	public static String getCategoryIdParam(final Uri data) {
		final String categoryId = data.getQueryParameter("cid");
		// The literal text "null", as buildCategoryLink writes for a null id, is mapped back to a
		// real null.
		return "null".equals(categoryId) ? null: categoryId;
	}

	public static String getCategoryNameParam(final Uri data) {
		// Returns null when the cname parameter is absent.
		return data.getQueryParameter("cname");
	}
	
	public static String getCategoryRestrictedParam(final Uri data) {
		// Returned as raw text; parsing it is left to the caller.
		return data.getQueryParameter("crestricted");
	}

	public static String getCategoryParentIdParam(final Uri data) {
		final String categoryParentId = data.getQueryParameter("cparentid");
		// Same "null" text rule as getCategoryIdParam, for the parent id.
		return "null".equals(categoryParentId) ? null: categoryParentId;
	}
	
	public static String getQueryFromUri(final Uri data) throws MalformedURLException {
		// Matches on the whole URI string, not on parsed parameters, which is why the query must
		// end with "&".
		final Matcher matcher = queryPattern.matcher(data.toString());
		if(matcher.find()) {
			// Removes "q=" and then the trailing "&" before decoding: "q=red+shoes&" becomes
			// "red+shoes", which decodes to "red shoes"; with no match, MalformedURLException is
			// thrown.
			final String matched = matcher.group().replace("q=", "");
			return URLDecoder.decode(matched.substring(0, matched.length() - 1));
		} else {
			throw new MalformedURLException(data.toString());
		}
	}
	
	/*
	 * Returns whether the search should be performed everywhere.
	 */
	public static boolean isSearchEverywhere(final Uri data) {
		// Boolean.parseBoolean gives false for a missing parameter or any text other than "true"
		// in any letter case.
		return Boolean.parseBoolean(data.getQueryParameter("searchEverywhere"));
	}
	
	public static int getSearchIdParam(final Uri data) {
		// Stays 0 when sid is missing, because parseInt(null) throws NumberFormatException, or
		// when sid is not a whole number; a search id of 0 therefore also means "none".
		int searchId = 0;
		try {
			searchId = Integer.parseInt(data.getQueryParameter("sid"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
			
		return searchId;
	}

    /**
     * Scans barcode or shows message in case of no supported camera.
     */
    public static void scanBarcode(final Activity context) {
        // Clears the pending version so a value set before this scan is not sent with the next
        // search.
        ProductUtils.pendingVersion = null;
        AnalyticsTracker.getInstance().trackClick(context, "Android Barcode scan");

        try {
            // Opens and releases the camera once only to test that one can be used; the capture
            // screen opens its own camera later.
            final Camera camera = Camera.open();
            if(camera == null) {
                // A null camera starts the manual-entry fallback with empty title and message.
                getBarcodeFallback(context).run();
                return;
            }
            camera.release();
        }  catch (RuntimeException exception) {
            // Failure to open the camera is shown through the same fallback, but with the camera
            // framework message.
            createFallbackRunnable(context, "", context.getString(R.string.gac_msg_camera_framework_bug)).run();
            return;
        }

        // The activity's onActivityResult receives the scan under request code 1010.
        context.startActivityForResult(ProductUtils.createBarcodeScanIntent(context), 1010);
    }
	
	public static void showSearch(final Activity context, final boolean isMainActivity, final Category category) {
		AnalyticsTracker.getInstance().trackClick(context, "Android Show Search");
		final Intent intent = new Intent(context, SearchActivity.class);
		
		if(isMainActivity) {
			// The marker is added only when the search screen is opened from the main menu;
			// without it the extra is absent.
			intent.putExtra("ranFromMenu", 1);
		}
	  	intent.putExtra("categoryToSearch", category);
		context.startActivity(intent);
        // Right-slide transition, the reverse of the left slide used when results open.
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}
	
	public static Intent createBarcodeScanIntent(final Activity activity) {
        final Intent intent = new Intent(activity, CaptureActivity.class);
		// Uses the ZXing scan action and a comma-joined list of the barcode formats the scanner
		// should accept.
		intent.setAction("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_FORMATS", BarcodeFormat.EAN_13 + "," + BarcodeFormat.UPC_A + ","
                + BarcodeFormat.EAN_8 + "," + BarcodeFormat.UPC_E + ","
                + BarcodeFormat.ITF + "," + BarcodeFormat.CODE_128 + "," + BarcodeFormat.DATA_MATRIX);
		intent.putExtra("NO_TAKE_PICTURE", true);
		// An extra keyed by the UPC_A format name, set to true.
		intent.putExtra(BarcodeFormat.UPC_A.name(), true);
        // Map display rotation to screen orientation
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Maps the current display rotation to a fixed screen orientation so the capture screen
        // opens in the same orientation.
        final int currentOrientation;
        switch(rotation) {
            case Surface.ROTATION_0:
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Surface.ROTATION_270:
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            default:
                // Any rotation value outside the four known constants is passed through unchanged
                // as the orientation.
                currentOrientation = rotation;
                break;
        }
        intent.putExtra("ORIENTATION", currentOrientation);
		return intent;
	}

    public static Runnable getBarcodeFallback(final Activity context) {
        // Empty title and message, so the fallback shows no extra explanation text.
        return createFallbackRunnable(context, "", "");
    }

    private static Runnable createFallbackRunnable(final Activity context, final String title, final String message) {
        // The error callback and the runnable are both built for the same activity; the runnable
        // does nothing until run() is called.
        final ErrorMessageCallback callback = new ErrorMessageCallback(context);
        return new ScanManuallyRunnable(context, callback, title, message);
    }

    @Deprecated
	public static void appendPriceText(final Context context, final double price, final StringBuilder builder) {
		// Formats with the country config's locale and price pattern, so the decimal separator
		// follows the configured country, not the device.
		builder.append(String.format(MainMenuActivity.getConfig(context).getLocale(), MainMenuActivity.getConfig(context).getPriceFormat(), price));
	}
	
	public static void showUpdateAppDialog(final FragmentActivity activity, final Runnable onDismiss, final Category category) {
		// Shows an EroticConfirmationDialog under the tag "UpdateAppDialog"; the category goes in
		// as a serializable argument and onDismiss is handed to the dialog.
		final EroticConfirmationDialog dialog = new EroticConfirmationDialog();
		dialog.setDismissCallback(onDismiss);
		final Bundle arguments = new Bundle();
		arguments.putSerializable("category", category);
		dialog.setArguments(arguments);
		dialog.show(activity.getSupportFragmentManager(), "UpdateAppDialog");
	}

    /**
     * Shows rating only if it is not negative.
     */
    public static void setRatingVisibility(TextView tvRateNumber, RatingBar ratingBar, float rating) {
        // A negative rating, such as -1, hides both the number and the bar; 0 and above show both
        // and set the bar.
        if (rating < 0) {
            tvRateNumber.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
        } else {
            tvRateNumber.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(rating);
        }
    }

	@SuppressLint({ "deprecation", "NewApi" })
	public static void enableDebugMode(final boolean isDebuggingEnabled, final Context context) {
      // When the flag is false nothing changes, so release runs keep the default StrictMode
      // policies.
      if(isDebuggingEnabled) {
          // Reports every thread violation except disk writes and, on the next line, disk reads.
          StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder()
                  .detectAll()
                  .permitDiskWrites();
          threadPolicyBuilder.permitDiskReads();
          StrictMode.setThreadPolicy(threadPolicyBuilder.build());
          
          // The VM policy detects all checks with no penalty chosen in this builder.
          StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                  .detectAll()
                  .build());

          // Sets the thread policy again to the one just installed.
          StrictMode.setThreadPolicy(StrictMode.getThreadPolicy());
          Toast runModeToast = Toast.makeText(context, "App running in debugable mode", Toast.LENGTH_SHORT);
          // Toast at the top-left corner with no offset, so the debug mode is visible on start.
          runModeToast.setGravity(Gravity.LEFT|Gravity.TOP, 0, 0);
          runModeToast.show();
      }
	}
	
	/*
	 * Posts release notes to be shown if there are any release messages.
	 */
	public static void showReleaseNotes(final FragmentActivity activity, final Handler handler, final String version, final UpdateInfo releaseNotes, final boolean isManualCheck) {
		// Returns without posting anything when there is no store URL or no missed update.
		final List<ReleaseNote> missedUpdates = releaseNotes.getMissedUpdates();
        final String storeUrl = releaseNotes.getStoreUrl();
        if (storeUrl == null || missedUpdates == null || missedUpdates.isEmpty()) {
            return;
        }

        // The list returned by getMissedUpdates must be a LinkedList, or this cast throws
        // ClassCastException.
        final LinkedList<ReleaseNote> notes = (LinkedList<ReleaseNote>) missedUpdates;

        // Sorts every row of every missed note into one of three lists, keeping the order in which
        // notes and rows come.
        final ArrayList<String> newFeatures = new ArrayList<>(), improvements = new ArrayList<>(), fixes = new ArrayList<>();
        for (final ReleaseNote note: notes) {
            if (note.getRows() != null) {
                for (final ReleaseChange row : note.getRows()) {
                    // A change of type OTHER is listed as a new feature.
                    switch (row.getType()) {
                        // Rows whose type matches none of the three cases are dropped.
                        case ChangeType.OTHER:
                            newFeatures.add(row.getMessage());
                            break;
                        case ChangeType.IMPROVEMENT:
                            improvements.add(row.getMessage());
                            break;
                        case ChangeType.FIX:
                            fixes.add(row.getMessage());
                            break;
                    }
                }
            }
        }

		// Building the lists happens on the calling thread; only showing them is posted to the
		// handler, so the handler must belong to the UI thread.
		handler.post(new ShowProductsRunnable(activity, notes, version, newFeatures, improvements, fixes, storeUrl, isManualCheck));

	}

	/*
	 * Starts the version check on a new thread.
	 */
	public static void startVersionCheck(final FragmentActivity activity, final Handler handler) {
		// The runnable gets the activity and the UI handler so work on the new thread can post
		// back to the UI.
		final DeviceInfoRunnable deviceInfoRunnable = new DeviceInfoRunnable(activity, handler); // Runnable that will run in a new thread
		Thread t = new Thread(deviceInfoRunnable);
		// Starts a plain thread; no reference is kept, so it cannot be stopped or joined from
		// here.
		t.start();
	}

	public static void setPendingVersion(final String version) {
		// The next searchAndListProducts call sends this version and clears it; scanBarcode also
		// clears it.
		pendingVersion = version;
	}
	
	/**
	 * Checks if update to given version should be shown.
	 * @param newVersion New version to compare.
	 * @return True if should show update, false otherwise.
	 */
	public static boolean shouldShowUpdate(final Activity activity, final String newVersion, final String currentVersion) {
		// Both checks must pass: newer than the last shown update, stored as "latestUpdateShown"
		// with default "", and newer than the installed version.
		return isVersionNewer(newVersion, activity.getSharedPreferences("generalPreferences", MODE_PRIVATE).getString("latestUpdateShown", "")) &&
				isVersionNewer(newVersion, currentVersion);
	}

	public static boolean shouldShowGuide(final Activity activity) {
		// The guide shows while the feature is on and the stored count is below 3.
		return ResourceUtils.getBooleanResource(R.bool.featureGuide, activity) &&
				activity.getSharedPreferences("generalPreferences", MODE_PRIVATE).getInt("latestGuideShown", 0) < 3;
	}

	public static void markGuideShown(final Activity activity) {
		final Editor editor = activity.getSharedPreferences("generalPreferences", MODE_PRIVATE).edit();
		// Writes 3 directly, not count + 1, so one call stops the guide for good.
		editor.putInt("latestGuideShown", 3);
		editor.commit();
	}

	/**
	 * Checks if given version is newer than the reference one.
	 * @param newVersion Version to check.
	 */
	private static boolean isVersionNewer(final String newVersion, final String referenceVersion) {
		// A null new version is never newer, while a null reference makes any non-null version
		// newer.
		if(newVersion == null) {
			return false;
		}
		if(referenceVersion == null) {
			return true;
		}
		
		// Splits on literal dots, so "1.10.2" gives ["1", "10", "2"] and is compared as numbers,
		// not as text.
		final String[] newVersionComponents = newVersion.split("\\.");
		final String[] shownVersionComponents = referenceVersion.split("\\.");
		// Only the common leading parts are compared; the length check after the loop decides a
		// tie.
		final int min = newVersionComponents.length < shownVersionComponents.length ? 
				newVersionComponents.length: shownVersionComponents.length;
		
		for(int index = 0; index < min; index++) {
			// Only a non-numeric component of the new version makes it not newer
			boolean newComponentParsed = false;
			try {
				// Example: new "1.10" and reference "1.9" differ at index 1, where 10 > 9, so the
				// result is true.
				final int current = Integer.valueOf(newVersionComponents[index]);
				newComponentParsed = true;
				final int shown = Integer.valueOf(shownVersionComponents[index]);

				if(current > shown) {
					return true;
				}
				if(current < shown) {
					return false;
				}
			} catch (NumberFormatException e) {
				// An empty reference such as "" splits to [""], which fails to parse after the new
				// part has parsed, so any numeric version counts as newer than the "" default.
				return newComponentParsed;
			}
		}

		// If all shared parts are equal, the longer version is newer: "1.2.1" is newer than "1.2",
		// while "1.2" against "1.2" is false.
		return newVersionComponents.length > shownVersionComponents.length;
	}

	/**
	 * Shows AppUpdateDialog on manual check or if the new version is newer.
	 * @param newVersion New version to compare.
	 * @param features List of passed features.
	 * @param improvements List of passed improvements.
	 * @param fixes List of passed fixes.
	 * @param storeLink Link to the application in the store.
	 */
	public static void showUpdateDialog(final FragmentActivity activity, final String newVersion, final String currentVersion,
			final ArrayList<String> features, final ArrayList<String> improvements, final ArrayList<String> fixes, final String storeLink,
                                        boolean isManualCheck) {
		// A manual check always shows the dialog; an automatic one shows it only when
		// shouldShowUpdate allows it.
		if(!isManualCheck && !shouldShowUpdate(activity, newVersion, currentVersion)) {
			return;
		}

		final AppUpdateDialog dialog = new AppUpdateDialog();
		final Bundle arguments = new Bundle();
		// The three change lists are stored as serializable ArrayLists, which is why the
		// parameters are ArrayList and not List.
		arguments.putString("newVersion", newVersion);
		arguments.putSerializable("features", features);
		arguments.putSerializable("improvements", improvements);
		arguments.putSerializable("fixes", fixes);
		arguments.putString("link", storeLink);

		dialog.setArguments(arguments);
		dialog.show(activity.getSupportFragmentManager(), "UpdateAppDialog");
	}

    /*
	 * Applies different font to TextViews if not default.
	 */
	public static void applyFontToViews(final ViewGroup root, final Context context) {
		// Walks the whole view tree depth-first, changing only TextViews and their subclasses.
		for(int index = 0; index < root.getChildCount(); index++) {
			final View view = root.getChildAt(index);
			
			if(view instanceof ViewGroup) {
                applyFontToViews((ViewGroup) view, context);
			} else if(view instanceof TextView) {
				// Fonts are looked up for each text view found.
				final Typeface lightFont = FontLoader.getRoboto(context);
	    		final Typeface boldFont = FontLoader.getRobotoRegular(context);
	    		
	    		// Views drawn bold get the regular Roboto; views with a null or non-bold typeface
	    		// get the light one.
	    		if(((TextView) view).getTypeface() != null && ((TextView) view).getTypeface().getStyle() == Typeface.BOLD) {
	    			((TextView) view).setTypeface(boldFont);
	    		} else {
	    			((TextView) view).setTypeface(lightFont);
	    		}
			}
		}
	}

	/*
	 * Builds price text with styled price and shops count.
	 */
	public static SpannableStringBuilder buildPriceText(final Activity activity, final Product product) {
	    // The country config decides the layout; the price pattern is read from MainMenuActivity's
	    // config, which may be a different object.
	    final CountryConfig config = CountryConfig.createForCountry(activity);
        final SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
        final int shopsCount = product.getShopsCount();
        // Span bounds used below: numberLeft is where the price span starts, priceRight where it
        // ends, and countLeft where the bold shop count starts; all start at 0.
        int numberLeft = 0;
		int priceRight = 0;
		int countLeft = 0;
		
        // With zero or fewer shops only the noOffers text is returned, with no spans.
        if (shopsCount > 0) {
        	final String priceValueText = String.format(config.getLocale(), MainMenuActivity.getConfig(activity).getPriceFormat(), product.getPriceMin());
	
	        final String currency = activity.getString(R.string.currency);
	        final String numberText = activity.getString(R.string.priceFrom) + " ";
	        final String delimiter = activity.getString(R.string.in);
	        final String countValueText = String.valueOf(shopsCount);
	        // The word after the count is picked by plural rules for the shop count.
	        final String labelText = pl.ixdavia.common.CommonUtils.selectPluralString(activity, product.getShopsCount(),
	                R.array.shopsCountIntegers, R.array.shopsCountIntegersModRules,
	                R.array.shopsCountTranslationsModRules, R.array.shopsCountTranslations);
	
	        // Hungarian layout puts the price first, then the label, a line break, and the shop
	        // count line.
	        if (config instanceof HungaryConfig) {
		        priceBuilder.append(priceValueText);
				priceBuilder.append(" " + numberText);
				priceBuilder.append("\n");
			
				// numberLeft stays 0, so the price span starts at the text start; with ads on it
				// also covers the space and label, for example 5 + 4 + 1 = 10 for a five-letter
				// price and a four-letter label.
				priceRight = priceValueText.length() + (config.isAdsEnabled() == true ? numberText.length() + 1 : 0);
				// The count starts after the text up to and including the newline, then the
				// delimiter and one space.
				countLeft = priceBuilder.length() + delimiter.length() + 1;
				priceBuilder.append(delimiter).append(" ").append(countValueText).append(" ").append(labelText);
	        } else {
		        priceBuilder.append(numberText);
				priceBuilder.append(priceValueText).append(" ");
				priceBuilder.append(currency);
				
				// The price span starts after the lead-in label, which already ends with a space.
				numberLeft = numberText.length();
				// With ads on the span also covers the space and currency: label 4, price 5 and
				// currency 2 give 4 + 5 + 3 = 12, and without ads 9.
				priceRight = numberText.length() + priceValueText.length() +
				    (config.isAdsEnabled() == true ? currency.length() + 1 : 0);
				
				// Adds up the text before the count: label, price, space, currency, ", ",
				// delimiter and a space; with the sizes above and a delimiter of length d this is
				// 15 + d, the count's position.
				countLeft = numberText.length() + priceValueText.length() + 1 + currency.length() + 2 + delimiter.length() + 1;
				priceBuilder.append(", ").append(delimiter).append(" ").append(countValueText).append(" ").append(labelText);
	        }
	
	        final int priceColor = activity.getResources().getColor(R.color.productPriceColor);
	        final int textSize = (int) (activity.getResources().getDimension(R.dimen.fontProductListNormal));
	               
			// TypefaceSpan with the family name "price"; updateDrawState below changes only the
			// local boldPaint, not the text.
			final TypefaceSpan tfSpanDefault = new TypefaceSpan("price");
			final ForegroundColorSpan colorSpanDefault = new ForegroundColorSpan(priceColor);
			
			final TextPaint boldPaint = new TextPaint();
			boldPaint.setTypeface(FontLoader.getRobotoRegular(activity));
			tfSpanDefault.updateDrawState(boldPaint);
			
			final AbsoluteSizeSpan absSizeSpanDefault = new AbsoluteSizeSpan(textSize);
			final StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
			// The typeface, color, size and bold spans all cover the same numberLeft to priceRight
			// range; EXCLUSIVE_EXCLUSIVE keeps text added at the ends from taking the style.
			priceBuilder.setSpan(tfSpanDefault, numberLeft, priceRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		    priceBuilder.setSpan(colorSpanDefault, numberLeft, priceRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        priceBuilder.setSpan(absSizeSpanDefault, numberLeft, priceRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        priceBuilder.setSpan(styleSpan, numberLeft, priceRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	       	// Only the digits of the shop count are bolded, not the plural word.
	       	priceBuilder.setSpan(new StyleSpan(Typeface.BOLD), countLeft, countLeft + countValueText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceBuilder.append(activity.getString(R.string.noOffers));
        }

        return priceBuilder;
	}
	
	public static StringBuilder buildOffersCountText(final Activity activity, final Product product) {
		// Builds the "delimiter count label" text that buildPriceText appends, without spans and
		// without the price.
		final StringBuilder builder = new StringBuilder();
		String labelText = pl.ixdavia.common.CommonUtils.selectPluralString(activity, product.getShopsCount(),
                R.array.shopsCountIntegers, R.array.shopsCountIntegersModRules,
                R.array.shopsCountTranslationsModRules, R.array.shopsCountTranslations);
        String delimiter = activity.getString(R.string.in);
        String countValueText = String.valueOf(product.getShopsCount());
        
        builder.append(delimiter).append(" ").append(countValueText).append(" ").append(labelText);
        
        return builder;
	}
	
	/**
	* Reads all text from a {@link java.io.InputStream} using a
	* {@link java.io.BufferedReader}, joining lines without separators.
	*/
	public static String readStream(final InputStream ins) {
		String result = "";
		try {
			// Reads through a 1 KB buffer with the platform default charset, since
			// InputStreamReader is given none.
			final BufferedReader r = new BufferedReader( new InputStreamReader(ins), 1024);
            final StringBuilder total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
				// readLine strips line endings and none are added, so "a\nb" becomes "ab".
				total.append(line);
			}
			// The reader, and through it the stream, is closed only on success; on an exception
			// the stream stays open.
			r.close();
			result = total.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * Measures and returns view's height by calling its onMeasure method through reflection.
	 */
	public static int measureViewHeight(final View view, final boolean expanded) {
		try {
			// Only finds onMeasure when the view's own runtime class declares it; an inherited one
			// throws NoSuchMethodException and the method returns -1.
			final Method method = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
			method.setAccessible(true);
			
			int measuredHeight;
			if(expanded) {
				// Expanded: width at most the parent's measured width, height unbounded, which
				// gives the full content height.
				method.invoke(view, 
						View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				measuredHeight = view.getMeasuredHeight();
			} else {
				// Collapsed: height is also capped at the parent's measured height.
				method.invoke(view, 
						View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredHeight(), View.MeasureSpec.AT_MOST));
				measuredHeight = view.getMeasuredHeight();
			}
		
			new StringBuilder("measuredHeight: ").append(measuredHeight).
				append(expanded ? " for expanded view": "");

			return measuredHeight;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return -1;
	}

	/**
	 * Measures the full expanded height first and uses it as the other end of the animation, so
	 * the view must have a parent.
	 */
	public static Animation animateViewHeight(final View view, final boolean expansion, final int targetHeight) {
		return createHeightAnimation(view, expansion, targetHeight, measureViewHeight(view, true));
	}
	
	/*
	 * Creates a view height animation between the two given heights.
	 */
	public static Animation createHeightAnimation(final View view, final boolean expansion, final int targetHeight, final int expandedHeight) {
		// Height to be animated to
		final int currentHeight = expansion ? targetHeight : expandedHeight;
		// Expansion goes from targetHeight to expandedHeight; collapse goes the other way, for
		// example from 240 down to 0 when targetHeight is 0 and expandedHeight is 240.
		final int expandedHeightActual = expansion ? expandedHeight : targetHeight;
		
		// Sets the start height on the layout params before the animation is built, so the first
		// frame does not jump.
		view.getLayoutParams().height = currentHeight;
		
		new StringBuilder("Animation: targetHeight:").append(expandedHeightActual).append(", currentHeight:").append(currentHeight);

		final Animation anim = new ExpandHeightAnimation(currentHeight, expandedHeightActual, view);
		
		// Set how long your Animation will take
		anim.setDuration(400);
		// A factor of 2.0 makes the slowing stronger than the default deceleration.
		anim.setInterpolator(new DecelerateInterpolator(2.0f));
		
		return anim; 
	}

	public static String stripExtension(final String fileName) {
		// Cuts at the last dot only: "photo.large.jpg" gives "photo.large", "README" stays as is,
		// and ".hidden" gives "".
		final int index = fileName.lastIndexOf('.');
		return index != -1 ? fileName.substring(0, index) : fileName;
	}

	public static int getFragmentIndex(final Fragment fragment) {
		try {
			// Reads the support Fragment's private mIndex field by reflection; any failure returns
			// 0, which is also a valid index.
			final Field indexField = Fragment.class.getDeclaredField("mIndex");
			indexField.setAccessible(true);
			return ((Integer) indexField.get(fragment)).intValue();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
	    } catch (IllegalArgumentException e) {
			e.printStackTrace();
     	} catch (IllegalAccessException e) {
     		e.printStackTrace();
     	} catch(ClassCastException e) {
     		e.printStackTrace();
     	}

		return 0;
	}

	public static SpannableStringBuilder buildBoldLabel(final Context context, final String category) {
		String text = "";
		// Null, empty and the literal text "null" all give an empty label; otherwise a comma is
		// appended, so "Phones" becomes "Phones,".
		if(category != null && category.length() > 0 && !"null".equals(category)) {
			text = category + ",";
		}

        final SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(text);
		
		// The typeface span is attached only when there is text; updateDrawState changes only the
		// local boldPaint.
		final TypefaceSpan typefaceSpan = new TypefaceSpan("fontspan");
		final TextPaint boldPaint = new TextPaint();
		boldPaint.setTypeface(FontLoader.getRobotoRegular(context));
		boldPaint.setFakeBoldText(true);
		typefaceSpan.updateDrawState(boldPaint);
		
		final StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
		if(text.length() > 0) {
			builder.setSpan(typefaceSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The italic span covers the whole builder, which can be zero length when the label is
		// empty.
		builder.setSpan(styleSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}
	
	public static SpannableStringBuilder buildBoldDateLabel(final Context context, final String postedDate) {
		// The date comes from formatOpinionDate, which already carries an italic span and a
		// trailing space on success.
		final SpannableStringBuilder date = formatOpinionDate(context, postedDate);
		final SpannableStringBuilder builder = new SpannableStringBuilder();
		
		builder.append(date);
		
		// This TypefaceSpan and its paint are built but never attached to the builder; only the
		// italic span below is applied.
		final TypefaceSpan typefaceSpan = new TypefaceSpan("fontspan");
		final TextPaint boldPaint = new TextPaint();
		boldPaint.setTypeface(FontLoader.getRobotoRegular(context));
		boldPaint.setFakeBoldText(true);
		typefaceSpan.updateDrawState(boldPaint);
		
		final StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
		builder.setSpan(styleSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}
	
	private static SpannableStringBuilder formatOpinionDate(final Context context, String text) {
		final SimpleDateFormat formatOfZallavanDate = new SimpleDateFormat("yyyy-MM-dd");
		final SimpleDateFormat defaultFormat = new SimpleDateFormat("dd-MM-yyyy");
		// A non-blank opinionDateFormat resource overrides the dd-MM-yyyy default.
		final String dateTemplate = context.getString(R.string.opinionDateFormat);
		
		final SimpleDateFormat finalFormat;
		if(dateTemplate != null && dateTemplate.trim().length() > 0) {
			finalFormat = new SimpleDateFormat(dateTemplate);
		} else {
			finalFormat = defaultFormat;
		}
		
		try {
			// Parses yyyy-MM-dd and formats with the chosen pattern plus a trailing space; on
			// ParseException the input is kept as is, without the added space.
			text = finalFormat.format(formatOfZallavanDate.parse(text)) + " ";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		final SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(text);
		final StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
		builder.setSpan(styleSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return builder;
	}
	
	public static SpannableStringBuilder formatOpinionDateOf(final Context context, final Opinion opinion) {
		String date = opinion.getCreationDate();
		// Keeps the first ten characters, the yyyy-MM-dd part of a longer timestamp; a shorter
		// date throws StringIndexOutOfBoundsException.
		date = date.substring(0, 10);
		
		return formatOpinionDate(context, date);
	}
	
	/* 
	 * Formats date from yyyy-MM-dd to dd-MM-yyyy.
	 */
	public static String formatDate(String date) {
		final SimpleDateFormat formatOfZallavanDate = new SimpleDateFormat("yyyy-MM-dd");
		final SimpleDateFormat finalFormat = new SimpleDateFormat("dd-MM-yyyy");
		
		// Same ten-character cut as formatOpinionDateOf, with the same exception for shorter
		// input.
		date = date.substring(0, 10);
		
		try {
			// On a parse error the cut input is returned unchanged instead of the reformatted one.
			date = finalFormat.format(formatOfZallavanDate.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}
	
	public static SpannableStringBuilder buildDateText(final ShopReview review) {
		// Formats the review date to dd-MM-yyyy, then sets it italic across its whole length.
		String date = formatDate(review.getPostedDate());
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(date);

		final StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
		builder.setSpan(styleSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}
	
	
	/**
	 * Adds or removes product to clipboard depending on current state.
	 * This method will also call runnable callback.
	 */
	public static void toggleClipboard(final Product product, final Activity activity, final Handler handler, final Runnable onFinish) {
		// Logged-in users work on the server-backed clipboard list; the others use the local
		// "clipboard" table.
		if(AccountManager.isLoggedIn(activity)) {
			FlaggedProduct foundProduct = null;
			boolean alreadyInClipboard = false;
			// Looks for the product by id in the in-memory online clipboard and keeps the match so
			// the same object can be removed below.
			for(final FlaggedProduct flaggedProduct: OnlineClipboardManager.getClipboard(activity)) {
				if(flaggedProduct.getId() == product.getId()) {
					alreadyInClipboard = true;
					foundProduct = flaggedProduct;
					break;
				}
			}
			
			if(alreadyInClipboard) {
				try {
					long[] watchlistIds = {product.getId()};
                    // Runs the upload task with the product id and MainMenuActivity.config; the
                    // shown code does not catch anything it might raise.
                    final WatchlistUploadTask aTask = new WatchlistUploadTask(activity, MainMenuActivity.config, watchlistIds);
                    aTask.execute();
					handler.post(new ShowRemovedFromClipboardNotice(activity));

					// The local list and the saved id list are updated after the upload call; if
					// one of the caught exceptions is thrown first, neither changes and onFinish
					// is not run.
					OnlineClipboardManager.getClipboard(activity).remove(foundProduct);
					OnlineClipboardManager.saveClipboardIds(activity, OnlineClipboardManager.getClipboard(activity));

	                onFinish.run();
				} catch (ApiException e) {
					e.printStackTrace();
					DialogUtils.showClipboardError(activity);
				} catch (RequestException e) {
					e.printStackTrace();
					DialogUtils.showClipboardError(activity);
				} catch (IOException e) {
					e.printStackTrace();
					// I/O and interruption errors post a dialog flag instead of the clipboard
					// error dialog used for API and request errors.
					DialogUtils.postDialogFlag(activity, true);
				} catch (InterruptedException e) {
					e.printStackTrace();
					DialogUtils.postDialogFlag(activity, true);
				}

                AnalyticsTracker.getInstance().trackClick(activity, "Android Remove from clipboard");
			} else {
				// At 30 or more items the add is refused with a notice, so the online clipboard
				// holds at most 30 items through this path.
				if(OnlineClipboardManager.getClipboard(activity).size() >= 30) {
					handler.post(new ShowMaxClipboardElementsNotice(activity));
				} else {
                    AnalyticsTracker.getInstance().trackClick(activity, "Android Add to clipboard");
					try {
						long[] watchlistIds = {product.getId()};
                        final ListSubmitTask aTask = new ListSubmitTask(activity, MainMenuActivity.config, watchlistIds);
                        aTask.execute();
						// Copies the product's fields into a FlaggedProduct so the in-memory list
						// matches what was sent without a reload.
						FlaggedProduct newProduct = new FlaggedProduct(product.getId(), product.getName(), product.getReviewsCount(), 
								product.getRating(), product.hasFamilyReviews(), product.getPriceMin(), product.getPriceMax(), 
								product.getShopsCount(), product.getCategory(), product.getMainPhoto(), product.getUrl(), true, product.getSource());

						OnlineClipboardManager.getClipboard(activity).add(newProduct);
						OnlineClipboardManager.saveClipboardIds(activity, OnlineClipboardManager.getClipboard(activity));
                        handler.post(new ShowAddedToClipboardToast(activity));

                        onFinish.run();
					} catch (ApiException e) {
						e.printStackTrace();
						DialogUtils.showClipboardError(activity);
					} catch (RequestException e) {
						e.printStackTrace();
						DialogUtils.showClipboardError(activity);
					} catch (IOException e) {
						e.printStackTrace();
						DialogUtils.postDialogFlag(activity, true);
					} catch (InterruptedException e) {
						e.printStackTrace();
						DialogUtils.postDialogFlag(activity, true);
					}
				}
			}
		} else { // Not logged in user
			// The local state is read first, and updateClipboard then flips it: present means
			// remove, absent means add.
			final boolean wasInClipboard = isInClipboard(product.getId(), activity, handler);
			// onFinish runs only when updateClipboard reports a change.
			if(updateClipboard(wasInClipboard, product, handler, activity)) {
                onFinish.run();
			}
		}
	}
	
	public static boolean isInClipboard(final long productId, final Activity activity, final Handler handler) {
		boolean isInClipboard = false;
		// Logged-in users are checked against the in-memory online list, with no database access.
		if(AccountManager.isLoggedIn(activity)) {
			for(final FlaggedProduct flaggedProduct: OnlineClipboardManager.getClipboard(activity)) {
				if(flaggedProduct.getId() == productId) {
					isInClipboard = true;
					break;
				}
			}
		} else {
			try {
				// Opens the local "clipboard" table for this one query and always closes it in
				// finally.
				ProductTableStore productStore = new ProductTableStore(activity, "clipboard", handler);
				productStore.open();
				try {
					final Cursor cursor = productStore.getProduct(productId);
					final int count = cursor.getCount();
					new StringBuilder("productId: ").append(productId).append("count: ").append(count);
					cursor.close();
					
					// Any row with this id counts as present; an SQLException leaves the result
					// false.
					isInClipboard = count > 0;
				} finally {
					productStore.close();
				}
			} catch(SQLException e) {
				e.printStackTrace();
			}
		}
		
		return isInClipboard;
	}
	
	public synchronized static void shareProduct(final Context context, final Product product) {
        AnalyticsTracker.getInstance().trackClick(context, "Android Share offer from product view");

		if(product != null) {
            AnalyticsTracker.getInstance().setCustomDimension(context, "/Android_Share");
			// Shares plain text: the share-text resource, the product name, "! " and the product
			// URL, through a chooser.
			final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
            final StringBuilder shareBody = new StringBuilder();
			shareBody.append(context.getString(R.string.shareProductText)).append(" ").append(product.getName())
					.append("! ").append(product.getUrl());
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareTextTitle));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody.toString());
			context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share)));
		}
	}
	
	public synchronized static void shareProducts(final Context context, final List<FlaggedProduct> products) {
        AnalyticsTracker.getInstance().trackClick(context, "Android Share offer from product view");

		// A null list does nothing, while an empty list still shares the header line alone.
		if(products != null) {
            AnalyticsTracker.getInstance().setCustomDimension(context, "/Android_Share");
			final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
            final StringBuilder shareBody = new StringBuilder();
			// Each product goes on its own line using the platform line separator.
			shareBody.append(context.getString(R.string.shareProductText) + ":").append(System.getProperty("line.separator"));
			for(final Product product: products) {
				shareBody.append(product.getName()).append("! ").append(product.getUrl()).append(System.getProperty("line.separator"));
			}
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareTextTitle));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody.toString());
			context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share)));
		}
	}

	public static void share(final Activity activity, final Handler handler, final String text, final String link, final boolean withChooser) {
		final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.shareTextTitle));
		// The link is joined to the text with one space; withChooser decides whether the system
		// chooser is always shown.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, text + " " + link);
		activity.startActivity(withChooser ? Intent.createChooser(sharingIntent, activity.getString(R.string.share)) : sharingIntent);
	}
	
	/**
	 * Same count-based lookup as the local branch of isInClipboard, but against the "history"
	 * table.
	 */
	private static boolean isInHistory(final long productId, final Activity activity, final Handler handler) {
		boolean isInClipboard = false;
		try {
			ProductTableStore productStore = new ProductTableStore(activity, "history", handler);
			productStore.open();
			try {
				final Cursor cursor = productStore.getProduct(productId);
				final int count = cursor.getCount();
				new StringBuilder("productId: ").append(productId).append("count: ").append(count);
				cursor.close();
				
				isInClipboard = count > 0;
			} finally {
				productStore.close();
			}
		} catch(SQLException e) {
			e.printStackTrace();
		}
		
		return isInClipboard;
	}
	
	/**
	 * Adds product to history.
	 */
	public synchronized static void saveToHistory(final Product product, final Handler handler, final Activity activity) {
		// The stored history ids are read before anything else, so the counts below match the
		// current table.
		final long[] idsInHistory = ProductHistoryStore.getProductIds(activity, handler, "history");

		boolean isAdded = isInHistory(product.getId(), activity, handler);
		if(idsInHistory != null && idsInHistory.length > 30) {
			// With more than 30 stored ids, containsProduct is called for each id from index 30
			// when the product is already stored and from 29 otherwise; for 35 ids that is 5 or 6
			// calls.
			for(int index = isAdded ? 30: 29; index < idsInHistory.length; index++) {
				ProductHistoryStore.containsProduct(activity, handler, idsInHistory[index], "history");
			}
		}
		if(isAdded) {
			new StringBuilder("delete: ").append(product.getId());
			// When the product is already in history, containsProduct is also called with its id
			// before it is saved again.
			ProductHistoryStore.containsProduct(activity, handler, product.getId(), "history");
		}

		// A bitmap is only taken when the product is not ready; a recycled bitmap is replaced by
		// null in the save call.
		final Bitmap bitmap = !product.isReady() ? product.getBitmap(): null;
		
		new StringBuilder("insert: ").append(product.getId());

		boolean categorySet = product.getCategory() != null;
    	boolean mainPhotoSet = product.getMainPhoto() != null;

    	if(categorySet) {
    		product.getCategory().getName();
    	}

		// Missing category and photo fields are saved as empty strings, so the stored row never
		// holds null for them.
		ProductHistoryStore.saveProduct(activity, handler, product.getId(), product.getName(),
				bitmap != null && !bitmap.isRecycled() ? Base64.toBytes(bitmap) : null,
				product.getPriceMin(), product.getPriceMax(), product.getRating(), product.getShopsCount(),
				product.getUrl(), categorySet ? product.getCategory().getId() : "",
				product.hasFamilyReviews(),
				mainPhotoSet ? product.getMainPhoto().getSmall(): "",
				mainPhotoSet ? product.getMainPhoto().getOriginal(): "",
				product.getReviewsCount(), "history");
	}
	
	public static void loadImage(final Activity activity, final ImageView imageView, final ViewAnimator imageViewSwitcher, final String imageUrl, final DisplayImageOptions imgOptions, final ImageLoader imgLoader, final ImageLoadCallback thumbnailLoadCallback) {
		final Object tag = imageView.getTag();
		// A null URL clears the image and, when there is a switcher, shows its first child.
		if(imageUrl == null) {
			imageView.setImageDrawable(null);
			if(imageViewSwitcher != null) {
				imageViewSwitcher.setDisplayedChild(0);
			}
		} else if(tag == null || !(tag instanceof String) || "".equals(tag) ||
		   imageUrl == null || !((String) tag).equals(imageUrl)) {
			imgLoader.displayImage(imageUrl, 
					imageView, imgOptions, new ImageLoadListener(imageViewSwitcher, thumbnailLoadCallback, imageView, activity));
		}
	}
	
	/**
	 * Should be called only from non UI thread.
	 */
	private synchronized static boolean updateClipboard(final boolean isInClipboard, final Product product, final Handler handler, final Activity activity) {
		// Any null argument returns false, and onFinish in toggleClipboard is then not run.
		if(product != null && handler != null && activity != null) {
			boolean isSet = false;
			if(isInClipboard) {
				new StringBuilder("delete: ").append(product.getId());
				// The return value of containsProduct is taken as whether the removal changed the
				// clipboard.
				isSet = ProductHistoryStore.containsProduct(activity, handler, product.getId(), "clipboard");
				handler.post(new ShowRemovedFromClipboardToast(activity));

                AnalyticsTracker.getInstance().trackClick(activity, "Android Remove from clipboard");
			} else {
                AnalyticsTracker.getInstance().trackClick(activity, "Android Add to clipboard");

				final Bitmap bitmap = !product.isReady() ? product.getBitmap(): null;
				
				boolean categorySet = product.getCategory() != null;
		    	boolean mainPhotoSet = product.getMainPhoto() != null;
				
		    	new StringBuilder("insert: ").append(product.getId());

		    	if(categorySet) {
		    		product.getCategory().getName();
		    	}
		    	
		    	final int insertResult = ProductHistoryStore.saveProduct(activity, handler, product.getId(), product.getName(),
						bitmap != null && !bitmap.isRecycled() ? Base64.toBytes(bitmap) : null,
						product.getPriceMin(), product.getPriceMax(), product.getRating(), product.getShopsCount(),
						product.getUrl(), categorySet ? product.getCategory().getId() : "",
						product.hasFamilyReviews(),
						mainPhotoSet ? product.getMainPhoto().getSmall(): "",
						mainPhotoSet ? product.getMainPhoto().getOriginal(): "",
						product.getReviewsCount(), "clipboard");
				
				// The save result counts from 1: result 1 selects the first ProductType constant,
				// 2 the second, and so on; 0 or too large a value throws
				// ArrayIndexOutOfBoundsException.
				switch(ProductHistoryStore.ProductType.values()[insertResult - 1]) {
				case LAST_EXTRA_POINTS:
					handler.post(new ShowAddedToClipboardNotice(activity));
					// Only LAST_EXTRA_POINTS counts as a successful add; MAX_CLIPBOARD_ITEMS and
					// any other constant leave isSet false.
					isSet = true;
					break;
				case MAX_CLIPBOARD_ITEMS:
					handler.post(new ShowMaxClipboardElementsToast(activity));
					break;
				}
			}
					
			return isSet;
		} else {
			return false;
		}
	}
	
	/*
	 * Sets run number to initial state.
	 */
	public static void resetRunCount(Context context) {
		// Resets only the run counter; the never-show and newInstance flags that updateRateMeState
		// checks are kept.
		final Editor editor = context.getSharedPreferences("pl.zallavan.rateme", MODE_PRIVATE).edit();
		editor.putInt("numRun", 0);
		editor.commit();
	}
	
	public static void updateRateMeState(final Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences("pl.zallavan.rateme", MODE_PRIVATE);
		
		final int currentRunIndex = prefs.getInt("numRun", 0);
		final boolean neverDisplay = prefs.getBoolean("rateMeNeverShow", false);
		final boolean newInstance = prefs.getBoolean("newInstance", true);
		
		// The dialog is due only after more than three runs, so numRun 4 is the first to qualify,
		// and only while never-show is off and newInstance is still true.
		if(currentRunIndex > 3 && !neverDisplay && newInstance) {
			prefs.edit().putBoolean("shouldDisplayDialog", true).commit();
			// Clearing newInstance means this branch is taken at most once until that flag is set
			// again.
			prefs.edit().putBoolean("newInstance", false).commit();
		} else {
			prefs.edit().putBoolean("shouldDisplayDialog", false).commit();
		}
	}
	
	/*
	 * Adds a divider footer under the bottom toolbar.
	 */
	public static void addFooterDivider(final LayoutInflater inflater, final ListView listView) {
		// Turns off the list's own footer divider; the footer view then draws the divider itself.
		listView.setFooterDividersEnabled(false);
		final View footerView = inflater.inflate(R.layout.empty_view_under_bottom_toolbar, null);
		// Set background depending on android API
		final View footerBackgroundView = footerView.findViewById(R.id.footer_divider);
		// Before Jelly Bean, setBackground does not exist, so the older setBackgroundDrawable is
		// used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			footerBackgroundView.setBackgroundDrawable(listView.getDivider());
		} else {
			footerBackgroundView.setBackground(listView.getDivider());
		}
		// The footer is as tall as the list's divider height, so it looks like one more divider
		// line.
		footerBackgroundView.getLayoutParams().height = listView.getDividerHeight();
		// The footer is added as not selectable and with no data object.
		listView.addFooterView(footerView, null, false);
	}

	/**
	 * Sets view background depending on what API version currently is.
	 */
	public static void setBackgroundCompat(final View view, final Drawable drawable) {
		// Same version split as addFooterDivider: setBackgroundDrawable before Jelly Bean,
		// setBackground from it on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	public static String optStringOrNull(final JSONObject json, final String field) {
        // JSON null and a missing key both give null; otherwise optString gives the value as text.
        return json.isNull(field) ? null: json.optString(field);
	}

	public static View setFieldValidState(final Context context, final EditText field,
                                          final TextView errorLabel, final boolean valid, View firstNonValidField) {
		// Valid fields get the normal background and no icon; invalid ones get the red background,
		// a wrong-form icon on the right and a visible error label.
		if(valid) {
			field.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.account_edit));
			field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			// Padding is set again after the background change, with the same 5 px on each side in
			// both branches.
			field.setPadding(5, 5, 5, 5);

			errorLabel.setVisibility(View.GONE);
		} else {
			field.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.account_editred));
			field.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.wrongform), null);
			field.setPadding(5, 5, 5, 5);

			errorLabel.setVisibility(View.VISIBLE);

			// Keeps the first invalid field already found; only the first invalid field of a run
			// is returned. For fields A valid, B invalid, C invalid, the result is B.
			firstNonValidField = firstNonValidField != null ? firstNonValidField: field;
		}
		
		return firstNonValidField;
	}

    /**
     * Adds underline style to the text
     */
    public static void underlineText(TextView text) {
        final SpannableString content = new SpannableString(text.getText());
        // Underlines the whole current text, replacing any spans the old text had.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        text.setText(content);
    }
	
	public static boolean isValidEmail(final CharSequence email) {
	    // Checks the whole text against the platform email pattern; a partial match returns false.
	    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	
	public static boolean matchesRegex(final String string, final String regex) {
		// Compiles the pattern on every call and needs the whole string to match, not just part of
		// it.
		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(string).matches();
	}
	
	public static void setPointsText(final Context context, final TextView textView, final int resourceId, final int iconId) {
		String text = "";
		
		// A resource id of 0 means no text, so the label holds only the number part.
		if(resourceId != 0) {
			text = context.getString(resourceId);
		}
		
		setPointsLabel(context, textView, text, iconId);
	}
	
	public static void setPointsLabel(final Context context, final TextView textView, final String text, final int iconId) {
		// When the points feature is off the view is hidden and no text or listener is set.
		if(ResourceUtils.getBooleanResource(R.bool.featureZallavanPoints, context)) {

			// The number shown is iconId turned into text, so iconId 5 with text "Earn" shows
			// "Earn 5".
			String numberText = String.valueOf(iconId);
			final SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(text + " " + numberText);

			final int pointsColor = context.getResources().getColor(R.color.zallavan_points);

			// The color span starts after the text and its space, so only the number part is
			// colored.
			builder.setSpan(new ForegroundColorSpan(pointsColor), text.length() + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			textView.setOnClickListener(new ShowExtraPointsInfoListener(context));
			textView.setText(builder);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	public static void handleActivityResult(final Activity activity, GooglePlusLogin googlePlusLoginHandler,
                                            final int requestCode, final int responseCode, final Intent data) {
		// Handle Google+ authorization request
		if(requestCode == 1000) {
			// Makes a handler when none was passed, so the result is still handled after the
			// original is gone.
			if(googlePlusLoginHandler == null) {
				googlePlusLoginHandler = new GooglePlusLogin(activity, false);
			}
			
			googlePlusLoginHandler.handleActivityResult(requestCode, responseCode);
		} else if(requestCode == 64206) {
			if(responseCode == Activity.RESULT_OK) {
				final Session session = Session.getActiveSession();
				if (session != null) {
					session.onActivityResult(activity, requestCode, responseCode, data);
				}
			} else {
				// Any other result closes the active Session, if there is one, and clears its
				// tokens.
				final Session session = Session.getActiveSession();
				if(session != null) {
					session.closeAndClearTokenInformation();
				}
				// Listeners hear the logged-out state before the stored credentials are cleared to
				// the NONE provider.
				AccountManager.notifyListeners(activity, LoginState.STATE_LOGGED_OUT);
				AccountManager.saveCredentials(activity, null, LoginProvider.NONE);
			}
		}
	}
	
	public static void boldText(final TextView statusView) {
		final String stateText = statusView.getText().toString();
		final SpannableString content = new SpannableString(stateText);
		// Applies an italic span over the current text of the view.
		content.setSpan(new StyleSpan(Typeface.ITALIC), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		statusView.setText(content);
	}

	public static void setStatusText(final Activity activity, final TextView statusView, final String statusText, final int stateCode) {
		final SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(statusText);
		builder.append("    ");
		// The state's label is added after four spaces, and the view's background color comes from
		// the same state code.
		builder.append(activity.getString(Order.getStateLabel(stateCode)));

		statusView.setBackgroundColor(activity.getResources().getColor(Order.getStateColor(stateCode)));

		// Only the leading status text gets the bold span; INCLUSIVE_INCLUSIVE lets text typed at
		// its edges take the bold style too.
		builder.setSpan(new StyleSpan(Typeface.BOLD), 0, statusText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		statusView.setText(builder);
	}
}
