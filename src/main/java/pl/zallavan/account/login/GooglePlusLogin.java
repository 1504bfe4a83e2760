/*
 * Runs a Google Plus sign-in through one static client that all instances and disconnect() share.
 * connect and connectAndRun each build a new client with the plus.login and email scopes, record
 * the callback and either call aM at once when the client is already connected or start
 * connecting. aM passes the value of cK() to a TokenFetchThread, which uses the callback field to
 * choose between running the caller's Runnable and starting the server login. a(...) maps failure
 * error codes to a retry, a Play update message or a no-connection message. handleActivityResult
 * reconnects for request code 1000, and any other outcome counts as a logout.
 */
package pl.zallavan.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.widget.Toast;

import tr.ucuzu.R;

public class GooglePlusLogin implements com.google.android.gms.common.c, com.google.android.gms.common.d {

	static final String TAG = GooglePlusLogin.class.getSimpleName();
	/**
	 * Replaced by each connect or connectAndRun call and set to null by disconnect, so the last
	 * instance to connect owns it.
	 */
	private static com.google.android.gms.plus.b_2 plusClient;
	Activity activity;
	/**
	 * LoginTaskResultRunnable reads this flag and sets RESULT_OK before finishing a non-main
	 * activity.
	 */
	boolean resultRequired;
	/**
	 * Passed on through TokenLoginRunnable to decide whether ProgressLoginTask and
	 * LoginRequestRunnable touch progress dialogs.
	 */
	boolean showProgress;
	/**
	 * Null after connect() and set by connectAndRun; when it is non-null, TokenFetchThread runs it
	 * instead of the server login, and Q() also runs it.
	 */
	Runnable callback;

	public GooglePlusLogin(Activity activity, boolean showProgress) {
		this.activity = activity;
		this.showProgress = showProgress;
	}

	public final void setResultRequired(boolean resultRequired) {
		this.resultRequired = resultRequired;
	}

	/**
	 * Disconnects the shared Google+ client and drops it
	 */
	public static void disconnect() {
		// Does nothing when there is no client or it is not connected; nulling the field makes a
		// later handleActivityResult take the logout branch.
		if (plusClient != null && plusClient.isConnected()) {
			plusClient.cL();
			plusClient.a(new ClearAccountCallback());
			plusClient = null;
		}
	}

	public static void invalidateToken(Context context, String token) {
		com.google.android.gms.a.b_2.e(context, token);
	}

	public final void handleActivityResult(int requestCode, int responseCode) {
		// A different request code, a cancelled response, or a client already dropped by
		// disconnect all notify a logout.
		if (requestCode == 1000 && responseCode != Activity.RESULT_CANCELED && plusClient != null) {
			if (!plusClient.eM()) {
				plusClient.connect();
			}
		} else {
			AccountManager.notifyLoggedOut(activity);
		}
	}

	public final void connect() {
		plusClient = new com.google.android.gms.plus.c(activity, this, this).b("https://www.googleapis.com/auth/plus.login email").fg();
		// The callback is assigned before the isConnected check, so an aM call made right away
		// already sees the right value.
		callback = null;
		if (plusClient.isConnected()) {
			aM();
		} else {
			plusClient.connect();
		}
	}

	public final void connectAndRun(Runnable r) {
		plusClient = new com.google.android.gms.plus.c(activity, this, this).b("https://www.googleapis.com/auth/plus.login email").fg();
		// Same sequence as connect(), but keeps r so TokenFetchThread runs it instead of logging
		// in to the server.
		callback = r;
		if (plusClient.isConnected()) {
			aM();
		} else {
			plusClient.connect();
		}
	}

	@Override
	public void a(com.google.android.gms.common.a_2 connectionResult) {
		// Codes 0, 4 and 6 go to connectionResult.a(activity), and if that throws
		// SendIntentException the client connects again. Code 2 and every other code both notify a
		// logout and differ only in the toast shown.
		if (connectionResult.getErrorCode() == 0 || connectionResult.getErrorCode() == 4 || connectionResult.getErrorCode() == 6) {
			try {
				connectionResult.a(activity);
			} catch (IntentSender.SendIntentException e) {
				plusClient.connect();
			}
		} else if (connectionResult.getErrorCode() == 2) {
			AccountManager.notifyListeners(activity, LoginState.STATE_LOGGED_OUT);
			Toast.makeText(activity, R.string.googlePlayUpdateRequired, Toast.LENGTH_LONG).show();
		} else {
			AccountManager.notifyListeners(activity, LoginState.STATE_LOGGED_OUT);
			Toast.makeText(activity, R.string.noGoogleServerConnection, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void aM() {
		// The token is fetched on a separate TokenFetchThread rather than on the thread that calls
		// aM.
		String accountName = plusClient.cK();
		new TokenFetchThread(this, accountName).start();
	}

	@Override
	public void Q() {
		// Nothing runs after connect(), because it clears the callback.
		if (callback != null) {
			callback.run();
		}
	}
}
