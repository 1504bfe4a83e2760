/*
 * Applies a Zallavan login response on the UI thread. A null body shows the wrong-credentials
 * message and reports logged out. A non-null body hides the message, reports logged in and closes
 * the activity.
 */
package pl.zallavan.account;

import android.app.Activity;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginState;

final class ZallavanLoginResultUpdater implements Runnable {

	final ZallavanLoginTask task;
	final pl.zallavan.network.requests.ZallavanLoginTask request;

	ZallavanLoginResultUpdater(final ZallavanLoginTask task,
			final pl.zallavan.network.requests.ZallavanLoginTask request) {
		this.task = task;
		this.request = request;
	}

	@Override
	public final void run() {
		task.fragment.setWrongCredentialsVisible(request
				.getResponseBody() == null);

		if (request.getResponseBody() != null) {
			AccountManager.notifyListeners(task.fragment.getActivity(),
					LoginState.STATE_LOGGED_IN);

			// RESULT_OK is set only when the screen was opened with loginRequest. It is set before
			// finish so the caller receives it.
			if (task.fragment.loginRequest) {
				task.fragment.getActivity().setResult(
						Activity.RESULT_OK);
			}

			task.fragment.getActivity().finish();
		} else {
			AccountManager.notifyListeners(task.fragment.getActivity(),
					LoginState.STATE_LOGGED_OUT);
		}
	}
}
