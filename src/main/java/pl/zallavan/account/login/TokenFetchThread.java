/*
 * Fetches an OAuth2 token for the account name with the plus.login and email scopes, away from the
 * thread that called aM. When connectAndRun set a callback, a non-empty token is saved as
 * credentials and the callback runs on this thread. Otherwise the account name is saved and
 * TokenLoginRunnable starts the server login on the UI thread.
 */
package pl.zallavan.account.login;

import java.io.IOException;

final class TokenFetchThread extends Thread {

	final GooglePlusLogin loginHelper;
	final String accountName;

	TokenFetchThread(GooglePlusLogin loginHelper, String accountName) {
		this.loginHelper = loginHelper;
		this.accountName = accountName;
	}

	@Override
	public void run() {
		try {
			String token = com.google.android.gms.a.b_2.b(loginHelper.activity, accountName, "oauth2:https://www.googleapis.com/auth/plus.login email");
			if (loginHelper.callback != null) {
				if (token != null && token.length() > 0) {
					AccountManager.saveCredentials(loginHelper.activity, token, LoginProvider.GOOGLEPLUS);
				}
				// The callback runs even when the token is null or empty; in that case no
				// credentials are saved.
				loginHelper.callback.run();
			} else {
				AccountManager.saveEmail(loginHelper.activity, accountName, LoginProvider.GOOGLEPLUS);
				loginHelper.activity.runOnUiThread(new TokenLoginRunnable(this, token));
			}
		} catch (com.google.android.gms.a.d e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (com.google.android.gms.a.a_2 e) {
			e.printStackTrace();
		}
	}

}
