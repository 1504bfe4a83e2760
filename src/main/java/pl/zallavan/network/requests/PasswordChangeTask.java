/*
 * Submits a new password as a JSON string literal in an authenticated POST to
 * account/password/change, with the session id alongside the bearer token. The reply body is
 * ignored, and success is assumed unless the server answers 404. A 404 sets passwordChanged to
 * false and returns without an exception. Other HTTP errors are rethrown after the missing-account
 * check, and every throwable leaves through sneakyThrow.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.HttpStatusException;
import pl.zallavan.utils.errors.PostClient;

/**
 * PasswordChangeTask sends a new password to the account API.
 */
public class PasswordChangeTask extends ApiTask {


	private static final String TAG = PasswordChangeTask.class.getSimpleName();
	private byte[] password;
	private final PostClient httpClient;
	/**
	 * Starts true and is only ever set to false, so a reused task keeps reporting false once a 404
	 * has been seen.
	 */
	private boolean passwordChanged = true;

	public PasswordChangeTask(Activity activity, CountryConfig country, byte[] password) {
		super(activity, country);
		this.password = password;
		this.httpClient = createResponseParser();
	}

	/**
	 * Performs the password change request.
	 * A 404 response marks the password as not changed.
	 */
	@Override
	protected final void performRequest() {
		try {
			Map<String, String> params = new HashMap<>();
			Map<String, String> headers = new HashMap<>();
			headers.put("Authorization", "Bearer " + getToken());
			headers.put("user_session_id", AccountManager.getSessionCredentials());
			StringEntity body;
			String pass = new String(password);
			headers.put("Content-Type", "application/json");

			try {
				String json = "\"" + pass + "\"";
				body = new StringEntity((json), HTTP.UTF_8);
				httpClient.post(buildVersionedUrl("api/", "account/password/change"), params, body, headers);
			} catch (HttpStatusException e) {
				ApiException error = createApiException(e.getLocalizedMessage(), e);
				// This runs before the status check, so the session is also cleared when the 404
				// branch then swallows the error.
				if (error != null && error.isUserAccountMissing()) {
					AccountManager.clearSessionCredentials();
				}
				int statusCode = e.getResponseCode();
				// SC_NOT_FOUND is 404; any other status, e.g. 401 or 500, is rethrown.
				if (statusCode == HttpStatus.SC_NOT_FOUND) {
					this.passwordChanged = false;
				} else {
					throw e;
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Reads true before performRequest has run; only a 404 response makes it false.
	 */
	public final boolean getPasswordChanged() {
		return this.passwordChanged;
	}

	/** Rethrows checked exceptions that the overridden method cannot declare. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
