/*
 * Handles the Facebook server login result on the UI thread. A non-null response body notifies a
 * login and finishes any activity other than MainMenuActivity, first setting RESULT_OK when
 * FacebookLogin.openSession is true. A null body notifies a logout.
 */
package pl.zallavan.account.login;

import android.app.Activity;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.network.requests.FacebookLoginTask;

final class ServerResponseRunnable implements Runnable {

	final FacebookServerLogin session;
	final FacebookLoginTask response;

	ServerResponseRunnable(FacebookServerLogin session, FacebookLoginTask response) {
		this.session = session;
		this.response = response;
	}

	@Override
	public void run() {
		if (response.getResponseBody() != null) {
			AccountManager.notifyListeners(session.activity, LoginState.STATE_LOGGED_IN);
			if (!(session.activity instanceof MainMenuActivity)) {
				if (FacebookLogin.openSession) {
					session.activity.setResult(Activity.RESULT_OK);
				}
				session.activity.finish();
			}
		} else {
			AccountManager.notifyListeners(session.activity, LoginState.STATE_LOGGED_OUT);
		}
	}

}
