/*
 * Runs on the UI thread after the Google server login. A non-null response body notifies listeners
 * of a login and finishes any activity other than MainMenuActivity, first setting RESULT_OK when
 * the helper's resultRequired flag is set. A null body notifies a logout.
 */
package pl.zallavan.account.login;

import android.app.Activity;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.network.requests.GooglePlusLoginTask;

final class LoginTaskResultRunnable implements Runnable {

	final LoginRequestRunnable request;
	final GooglePlusLoginTask loginTask;

	LoginTaskResultRunnable(LoginRequestRunnable request, GooglePlusLoginTask loginTask) {
		this.request = request;
		this.loginTask = loginTask;
	}

	@Override
	public void run() {
		if (loginTask.getResponseBody() != null) {
			AccountManager.notifyListeners(request.activity, LoginState.STATE_LOGGED_IN);
			if (!(request.activity instanceof MainMenuActivity)) {
				if (request.loginHelper.resultRequired) {
					request.activity.setResult(Activity.RESULT_OK);
				}
				request.activity.finish();
			}
		} else {
			AccountManager.notifyListeners(request.activity, LoginState.STATE_LOGGED_OUT);
		}

	}

}
