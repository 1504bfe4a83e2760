/*
 * Runs on the UI thread after an Allegro login request finishes and turns its response into view
 * and listener updates. A null response body means the credentials were rejected: the warning
 * shows and listeners hear STATE_LOGGED_OUT.
 */
package pl.zallavan.account;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginState;

final class AllegroLoginResultUpdater implements Runnable {

	final AllegroLoginTask loginTask;
	final pl.zallavan.network.requests.AllegroLoginTask request;

	AllegroLoginResultUpdater(final AllegroLoginTask loginTask,
			final pl.zallavan.network.requests.AllegroLoginTask request) {
		this.loginTask = loginTask;
		this.request = request;
	}

	@Override
	public final void run() {
		loginTask.fragment.setWrongCredentialsVisible(request
				.getResponseBody() == null);

		// On success, listeners are notified before the activity closes; no result code is set
		// here.
		if (request.getResponseBody() != null) {
			AccountManager.notifyListeners(
					loginTask.fragment.getActivity(), LoginState.STATE_LOGGED_IN);
			loginTask.fragment.getActivity().finish();
		} else {
			AccountManager.notifyListeners(
					loginTask.fragment.getActivity(),
					LoginState.STATE_LOGGED_OUT);
		}
	}
}
