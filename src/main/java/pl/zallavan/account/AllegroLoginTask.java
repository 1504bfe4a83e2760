/*
 * Sends Allegro credentials and routes the outcome. The login and password go into a JSON object,
 * which is encrypted with AccountManager.encryptWithRsa and passed to the network request. After
 * execute returns, AllegroLoginResultUpdater is posted to the UI thread to read the response. Each
 * caught exception ends by reporting logged out to listeners.
 */
package pl.zallavan.account;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginState;
import pl.zallavan.auth.ApiException;
import pl.zallavan.utils.errors.RequestException;

final class AllegroLoginTask implements Runnable {

	final AllegroLoginFragment fragment;
	final String login;
	final String password;

	AllegroLoginTask(final AllegroLoginFragment fragment, final String login,
			final String password) {
		this.fragment = fragment;
		this.login = login;
		this.password = password;
	}

	@Override
	public final void run() {
		// Sent before the try block. Every caught failure later reports logged out.
		AccountManager.notifyListeners(fragment.getActivity(),
				LoginState.STATE_LOGIN_STARTED);

		try {
			final JSONObject loginDetails = new JSONObject();
			loginDetails.put("Login", login);
			loginDetails.put("Password", password);

			final pl.zallavan.network.requests.AllegroLoginTask task = new pl.zallavan.network.requests.AllegroLoginTask(
					fragment.getActivity(),
					MainMenuActivity.getConfig(fragment.getActivity()),
					AccountManager.encryptWithRsa(loginDetails.toString()));
			// execute is called on this thread, and the response is read only after it returns,
			// inside the updater.
			task.execute();

			fragment.getActivity().runOnUiThread(
					new AllegroLoginResultUpdater(this, task));
		} catch (final ApiException exception) {
			exception.printStackTrace();
			// For an ApiException saying the Allegro account is not linked, registration opens
			// with the ALLEGRO provider instead of an error dialog. Listeners are still told the
			// user is logged out.
			if (exception.isAllegroAccountNotLinked()) {
				fragment.getActivity().runOnUiThread(
						new OpenRegisterRunnable(this));
			} else {
				DialogUtils.runDialogOnUiThread(fragment.getActivity(), false,
						null, false);
			}
			AccountManager.notifyLoggedOut(fragment.getActivity());
		} catch (final RequestException exception) {
			exception.printStackTrace();
			DialogUtils
					.postDialogFlags(fragment.getActivity(), false, false);
			AccountManager.notifyLoggedOut(fragment.getActivity());
		} catch (final IOException exception) {
			exception.printStackTrace();
			DialogUtils
					.postDialogFlags(fragment.getActivity(), false, false);
			AccountManager.notifyLoggedOut(fragment.getActivity());
		} catch (final InterruptedException exception) {
			exception.printStackTrace();
			DialogUtils
					.postDialogFlags(fragment.getActivity(), false, false);
			AccountManager.notifyLoggedOut(fragment.getActivity());
		} catch (final JSONException exception) {
			exception.printStackTrace();
			AccountManager.notifyLoggedOut(fragment.getActivity());
		}
	}
}
