/*
 * Runs on the UI thread, where AsyncTask.execute must be called. A non-empty token starts
 * ProgressLoginTask running LoginRequestRunnable with the helper's showProgress and the loggingIn
 * message, and a null or empty token notifies listeners of a logout.
 */
package pl.zallavan.account.login;

import android.app.Activity;

import tr.ucuzu.R;

final class TokenLoginRunnable implements Runnable {

	final TokenFetchThread fetcher;
	final String token;

	TokenLoginRunnable(TokenFetchThread fetcher, String token) {
		this.fetcher = fetcher;
		this.token = token;
	}

	@Override
	public void run() {
		GooglePlusLogin loginHelper = fetcher.loginHelper;
		Activity activity = fetcher.loginHelper.activity;
		String token = this.token;

		boolean showProgress = fetcher.loginHelper.showProgress;

		if (token != null && token.length() > 0) {
			// doInBackground ignores its parameters, so the three null Void arguments have no
			// effect.
			new ProgressLoginTask(activity, new LoginRequestRunnable(loginHelper, activity, token, showProgress), showProgress, R.string.loggingIn).execute((Void) null, (Void) null, (Void) null);
		} else {
			AccountManager.notifyLoggedOut(activity);
		}
	}

}
