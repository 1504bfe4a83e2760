/*
 * Saves the Facebook session's access token as Facebook credentials, then opens RegisterActivity
 * with a loggedBy extra naming the provider that supplied the token.
 */
package pl.zallavan.account.login;

import android.content.Intent;

import pl.zallavan.account.RegisterActivity;

final class FacebookRegisterRunnable implements Runnable {

	final FacebookServerLogin session;

	FacebookRegisterRunnable(FacebookServerLogin session) {
		this.session = session;
	}

	@Override
	public void run() {
		AccountManager.saveCredentials(session.activity, session.accessToken, LoginProvider.FACEBOOK);
		Intent intent = new Intent(session.activity, RegisterActivity.class);
		intent.putExtra("loggedBy", LoginProvider.FACEBOOK);
		session.activity.startActivity(intent);
	}

}
