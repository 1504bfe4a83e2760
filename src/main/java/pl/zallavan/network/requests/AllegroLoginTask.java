/*
 * Exchanges an Allegro token for a session by POSTing the token, as a JSON string literal, to
 * account/login/allegro. On success the session id from the reply is stored in AccountManager, and
 * the token is saved with the ALLEGRO provider. An unlinked Allegro account clears the session but
 * still saves the token before rethrowing. Invalid credentials clear everything and end without an
 * exception. Every throwable leaves through sneakyThrow, since performRequest declares no checked
 * exceptions.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.HttpStatusException;
import pl.zallavan.utils.errors.PostClient;

/**
 * AllegroLoginTask logs the user in with an Allegro token.
 */
public class AllegroLoginTask extends ApiTask implements LoginExecutor {


	/** Logger tag. */
	private static final String TAG = AllegroLoginTask.class.getSimpleName();
	private byte[] token;
	private byte[] response;
	private final PostClient httpClient;
	/**
	 * True from construction and set to false only when the server rejects the credentials.
	 */
	private boolean enabled;

	/**
	 * Constructor.
	 *
	 * @param country
	 * 			country settings.
	 * @param token
	 * 			login token.
	 */
	public AllegroLoginTask(Activity activity, CountryConfig country, byte[] token) {
		super(activity, country);
		this.token = token;
		this.enabled = true;
		this.httpClient = createResponseParser();
	}

	/**
	 * Performs the login request and stores the returned session token.
	 */
	@Override
	protected final void performRequest() {
		try {
			Map<String, String> params = new HashMap<>();
			Map<String, String> headers = new HashMap<>();
			headers.put("Authorization", "Bearer " + getToken());
			StringEntity body;
			String token = new String(this.token);
			headers.put("Content-Type", "application/json");
			try {
				// Wrapping in quotes makes the body a JSON string, e.g. the token abc is sent as
				// "abc".
				String json = "\"" + token + "\"";
				body = new StringEntity((json), HTTP.UTF_8);
				response = httpClient.post(buildVersionedUrl("api/", "account/login/allegro"), params, body, headers);

				//remove unwanted ""
				final String sessionToken = new String(response).replaceAll("^\"|\"$","");
				AccountManager.setSessionCredentials(sessionToken);
				AccountManager.saveCredentials(this.mActivity, new String(this.token), LoginProvider.ALLEGRO);

			} catch (HttpStatusException e) {
				ApiException error = createApiException(e.getLocalizedMessage(), e);
				// check for no account link
				if (error != null && error.isAllegroAccountNotLinked()) {
					AccountManager.clearSessionCredentials();
					// Unlike the invalid-credentials branch, this one saves the token with ALLEGRO
					// before the exception is rethrown.
					AccountManager.saveCredentials(this.mActivity, new String(this.token), LoginProvider.ALLEGRO);
					throw e;
				} else if (error != null && error.isInvalidCredentials()) {
					this.enabled = false;
					AccountManager.clearSessionCredentials();
					// Saving null with NONE wipes the stored login; the method then returns
					// normally, so callers get no exception in this case.
					AccountManager.saveCredentials(this.mActivity, null, LoginProvider.NONE);
				} else {
					throw e;
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final byte[] getResponseBody() {
		// Raw reply bytes of the last successful POST, still quoted; null until a POST succeeds.
		return response;
	}

	@Override
	public final void setToken(byte[] token) {

	}

	/** Rethrows checked exceptions that the overridden method cannot declare. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
