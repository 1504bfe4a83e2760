/*
 * Logs in to the server with a Google token. ProgressLoginTask runs it on its background thread,
 * and results go back to the UI thread through runOnUiThread. On success LoginTaskResultRunnable
 * judges the response. An ApiException either opens the register screen or invalidates the token,
 * and every caught failure notifies listeners of a logout.
 */
package pl.zallavan.account.login;

import android.app.Activity;

import java.io.IOException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.GooglePlusLoginTask;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

final class LoginRequestRunnable implements Runnable {

	final GooglePlusLogin loginHelper;
	final Activity activity;
	final String token;
	final boolean showProgress;

	LoginRequestRunnable(GooglePlusLogin loginHelper, Activity activity, String token, boolean showProgress) {
		this.loginHelper = loginHelper;
		this.activity = activity;
		this.token = token;
		this.showProgress = showProgress;
	}

	@Override
	public void run() {
		try {
			// The token is sent as bytes from String.getBytes(), which uses the platform's default
			// charset.
			GooglePlusLoginTask task = new GooglePlusLoginTask(activity, MainMenuActivity.getConfig(activity), token.getBytes());
			task.execute();

			// Posted only when execute() returns without throwing; LoginTaskResultRunnable still
			// checks whether the response body is null.
			activity.runOnUiThread(new LoginTaskResultRunnable(this, task));

		} catch (ApiException e) {
			e.printStackTrace();
			if (e.isGoogleAccountNotLinked()) {
				activity.runOnUiThread(new GooglePlusRegisterRunnable(this));
			} else {
				// Any other API error drops the token through GooglePlusLogin.invalidateToken, and
				// the progress dialog is handled only when one was requested.
				GooglePlusLogin.invalidateToken(activity, token);
				if (showProgress) {
					DialogUtils.runDialogOnUiThread(activity, false, null, false);
				}
			}
			// Runs after both ApiException branches, so listeners hear a logout even when the
			// register screen is being opened.
			AccountManager.notifyLoggedOut(activity);
		} catch (RequestException e) {
			// RequestException, IOException and InterruptedException are handled the same way:
			// log, clear the dialog flags if progress was shown, and notify a logout.
			e.printStackTrace();
			if (showProgress) {
				DialogUtils.postDialogFlags(activity, false, false);
			}
			AccountManager.notifyLoggedOut(activity);
		} catch (IOException e) {
			e.printStackTrace();
			if (showProgress) {
				DialogUtils.postDialogFlags(activity, false, false);
			}
			AccountManager.notifyLoggedOut(activity);
		} catch (InterruptedException e) {
			e.printStackTrace();
			if (showProgress) {
				DialogUtils.postDialogFlags(activity, false, false);
			}
			AccountManager.notifyLoggedOut(activity);
		}
	}

}
