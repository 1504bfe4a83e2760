/*
 * Keeps the account's online clipboard as a static FlaggedProduct list shared by all instances,
 * mirrored as a JSON array of ids under onlineClipboardIds in generalPreferences. As an
 * AccountListener, login starts LoginThread (load account data, then syncClipboard) and logout
 * clears userData and starts LogoutThread (clear ids). syncClipboard uploads unflagged rows from
 * the local clipboard table, removes them locally, then replaces the cache with the server's list
 * and saves its ids. getClipboard fills the cache lazily from stored ids. setLoginCallback runs
 * its Runnable at once when the cache exists, and otherwise leaves it for syncClipboard.
 */
package pl.zallavan.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.model.UserAccount;
import pl.zallavan.categories.Category;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.AccountDataTask;
import pl.zallavan.network.requests.ListSubmitTask;
import pl.zallavan.network.requests.ProductListTask;
import pl.zallavan.product.FlaggedProduct;
import pl.zallavan.product.ProductTableStore;
import pl.zallavan.products.ProductHistoryStore;
import pl.zallavan.utils.ImageUrls;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

public final class OnlineClipboardManager implements AccountListener {

	/**
	 * Null until getClipboard or syncClipboard fills it; clearClipboardIds empties the list but
	 * leaves it non-null, so setLoginCallback still treats a cleared list as present.
	 */
	private static ArrayList<FlaggedProduct> clipboardCache;
	/**
	 * syncClipboard runs it after each successful sync without clearing it; only setLoginCallback
	 * clears it, and only when it runs it immediately.
	 */
	private static Runnable loginCallback;

	/**
	 * Run by both LoginThread and LogoutThread on their worker threads, not on the UI thread.
	 */
	Runnable logoutCallback;
	/**
	 * Passed to ProductTableStore and ProductHistoryStore during clipboard sync.
	 */
	public Handler handler;
	private UserAccount userData;

	public OnlineClipboardManager(Handler handler) {
		this.handler = handler;
	}

	public static ArrayList<FlaggedProduct> getClipboard(Context context) {
		// Entries built from stored ids carry only the id; every other field is empty, zero or
		// null.
		if (clipboardCache == null) {
			clipboardCache = loadClipboardIds(context);
		}
		return clipboardCache;
	}

	@Override
	public void onLoginStarted(Context context) {
	}

	@Override
	public void onLogin(final Activity activity) {
		new LoginThread(this, activity).start();
	}

	@Override
	public void onLogout(final Context context) {
		// Cleared before the thread starts, so getUserData returns null as soon as onLogout
		// returns.
		userData = null;
		new LogoutThread(this, context).start();
	}

	/**
	 * The account data loaded on the last login; null while logged out or when loading failed.
	 */
	public final UserAccount getUserData() {
		return userData;
	}

	final void loadUserData(Activity activity) {
		AccountDataTask task = new AccountDataTask(activity, MainMenuActivity.getConfig(activity));
		try {
			task.execute();
			// Any caught exception keeps the previous userData, which is null after a logout.
			userData = task.getAccountData();
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public final void setLogoutCallback(Runnable r) {
		logoutCallback = r;
	}

	static void clearClipboardIds(Context context) {
		// The local copy lets a posted clear empty the list seen now, even if syncClipboard has
		// replaced clipboardCache by the time the post runs.
		final ArrayList<FlaggedProduct> cache = clipboardCache;
		if (cache != null) {
			// The list is cleared on the main thread: directly when already there, otherwise
			// posted, so the clear may land after this method returns.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				cache.clear();
			} else {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						cache.clear();
					}
				});
			}
		}
		SharedPreferences saver = context.getSharedPreferences("generalPreferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = saver.edit();
		// Writes an empty JSON array, the same default that loadClipboardIds reads when the key is
		// missing.
		editor.putString("onlineClipboardIds", "[]");
		editor.commit();
	}

	public static void setLoginCallback(Runnable r) {
		loginCallback = r;
		// Passing null only clears any stored callback, and a non-null one waits until the next
		// successful syncClipboard when the cache is still null.
		if (clipboardCache != null && r != null) {
			r.run();
			loginCallback = null;
		}
	}

	public static void saveClipboardIds(Context context, ArrayList<FlaggedProduct> clipboard) {
		JSONArray json = new JSONArray();
		// A null list is saved as "[]".
		if (clipboard != null) {
			for (FlaggedProduct p : clipboard) {
				json.put(p.getId());
			}
		}
		SharedPreferences saver = context.getSharedPreferences("generalPreferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = saver.edit();
		editor.putString("onlineClipboardIds", json.toString());
		editor.commit();
	}

	private static ArrayList<FlaggedProduct> loadClipboardIds(Context context) {
		SharedPreferences saver = context.getSharedPreferences("generalPreferences", Activity.MODE_PRIVATE);
		String idJson = saver.getString("onlineClipboardIds", "[]");
		ArrayList<FlaggedProduct> clipboard = new ArrayList<FlaggedProduct>();
		try {
			// A malformed string leaves the list empty, while a non-numeric element stops parsing
			// and keeps the ids read before it.
			JSONArray json = new JSONArray(idJson);
			for (int i = 0; i < json.length(); ++i) {
				clipboard.add(new FlaggedProduct(json.getLong(i), "", 0, 0.0, false, 0.0, 0.0, 0, new Category("", ""), new ImageUrls("", ""), "", true, null));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return clipboard;
	}

	private static ArrayList<FlaggedProduct> fetchClipboard(Activity activity, Handler handler) {
		// Returns null when the table cannot be opened or has no rows; otherwise returns the rows
		// read by ProductHistoryStore.readProducts.
		ProductTableStore store = new ProductTableStore(activity, "clipboard", handler);
		Cursor cursor = null;
		try {
			store.open();
			cursor = store.getAll();
		} catch (SQLException e) {
			e.printStackTrace();
			// no action needed
		}
		ArrayList<FlaggedProduct> products = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				products = new ArrayList<FlaggedProduct>();
				ProductHistoryStore.readProducts(cursor, products);
			}
			cursor.close();
		}
		store.close();
		return products;
	}

	public static int syncClipboard(Activity activity, Handler handler, boolean post) {
		ArrayList<FlaggedProduct> products = fetchClipboard(activity, handler);
		try {
			if (products != null) {
				// Two passes size the id array exactly: for example, 5 rows with 2 flagged give an
				// array of 3 ids.
				int unflagged = 0;
				for (FlaggedProduct product : products) {
					if (!product.isFlagged()) {
						++unflagged;
					}
				}
				long[] ids = new long[unflagged];
				int index = 0;
				for (FlaggedProduct product : products) {
					if (!product.isFlagged()) {
						ids[index++] = product.getId();
					}
				}
				// Local rows are removed only after ListSubmitTask.execute returns without
				// throwing, so a failed upload leaves them for the next sync; with post false
				// nothing is uploaded or removed.
				if (post && ids.length > 0) {
					new ListSubmitTask(activity, MainMenuActivity.getConfig(activity), ids).execute();

					for (long id : ids) {
						ProductHistoryStore.removeProduct(activity, handler, id);
					}
				}
				// Stored ids are cleared only when the local table had rows.
				clearClipboardIds(activity);
			}
			ProductListTask listTask = new ProductListTask(activity, MainMenuActivity.getConfig(activity));
			listTask.execute();
			// The server's list replaces the cache and is saved as ids before loginCallback runs,
			// so the callback sees the new clipboard.
			clipboardCache = listTask.getProducts();
			saveClipboardIds(activity, clipboardCache);
			if (loginCallback != null) {
				loginCallback.run();
			}
			// Returns the size of the new clipboard; every caught exception returns 0.
			return clipboardCache.size();
		} catch (ApiException e) {
			// A failure in the server list fetch comes after clearClipboardIds, so the stored ids
			// may already be empty while the cache keeps its old contents.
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
		return 0;
	}

}
