/*
 * Sends Zallavan credentials and routes the outcome. Listeners hear STATE_LOGIN_STARTED first, and
 * each caught exception ends with notifyLoggedOut. When execute succeeds, the request is handed to
 * ZallavanLoginResultUpdater.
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

/**
 * Background half of Zallavan email login. It builds and encrypts the JSON credentials, sends them,
 * and hands the request to the UI thread.
 */
final class ZallavanLoginTask implements Runnable {

	final LoginFragment fragment;
	final String login;
	final String password;

	ZallavanLoginTask(final LoginFragment fragment, final String login,
			final String password) {
		this.fragment = fragment;
		this.login = login;
		this.password = password;
	}

	@Override
	public final void run() {
		try {
			// Sent as the first step inside the try block, so listeners see the start before any
			// failure notice.
			AccountManager.notifyListeners(fragment.getActivity(),
					LoginState.STATE_LOGIN_STARTED);

			// The whole JSON string, with keys Login and Password, is encrypted, and only the
			// encrypted text is passed to the request.
			final JSONObject loginDetails = new JSONObject();
			loginDetails.put("Login", login);
			loginDetails.put("Password", password);

			final pl.zallavan.network.requests.ZallavanLoginTask task = new pl.zallavan.network.requests.ZallavanLoginTask(
					fragment.getActivity(),
					MainMenuActivity.getConfig(fragment.getActivity()),
					AccountManager.encryptWithRsa(loginDetails.toString()));
			// execute runs on this thread; the updater reads the response body afterwards on the
			// UI thread.
			task.execute();

			fragment.getActivity().runOnUiThread(
					new ZallavanLoginResultUpdater(this, task));
		} catch (final ApiException exception) {
			exception.printStackTrace();
			DialogUtils.runDialogOnUiThread(fragment.getActivity(), false,
					null, false);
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
