/*
 * Posted to the UI thread by LoginRequestRunnable when the ApiException reports
 * isGoogleAccountNotLinked. It saves the Google token as credentials and opens RegisterActivity
 * with loggedBy set to GOOGLEPLUS.
 */
package pl.zallavan.account.login;

import android.content.Intent;

import pl.zallavan.account.RegisterActivity;

final class GooglePlusRegisterRunnable implements Runnable {

	final LoginRequestRunnable request;

	GooglePlusRegisterRunnable(LoginRequestRunnable request) {
		this.request = request;
	}

	@Override
	public void run() {
		//show register panel
		AccountManager.saveCredentials(request.activity, request.token, LoginProvider.GOOGLEPLUS);
		Intent intent = new Intent(request.activity, RegisterActivity.class);
		intent.putExtra("loggedBy", LoginProvider.GOOGLEPLUS);
		request.activity.startActivity(intent);
	}

}
