/*
 * Fetches the signed-in user's profile with an authenticated GET and parses the JSON object into a
 * UserProfile, which callers read through getAboutMe once the request has run. performRequest
 * sends the bearer token and the session id held by AccountManager. On any failure it drops that
 * session when the error is recognised as a missing user account, then hands the exception and
 * whatever response text arrived to throwAsError.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.model.UserProfile;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.CachedGetClient;

/** AboutMeTask is used for acquiring user data from server. */
public final class AboutMeTask extends ApiTask {

	/** HTTP client. */
	private final CachedGetClient jsonClient;

	/** User data. */
	private UserProfile aboutMe;

	/**
	 * Constructor.
	 *
	 * @param activity
	 *            current Activity
	 * @param language
	 *            selected language
	 */
	public AboutMeTask(Activity activity, CountryConfig language) {
		super(activity, language);
		// The GET client is built once here and reused on every performRequest call.
		jsonClient = createRequestBuilder();
	}

	/** Downloads user data from remote server. */
	@Override
	@SneakyThrows
	protected final void performRequest() {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + getToken());
		headers.put("user_session_id", AccountManager.getSessionCredentials());
		// Declared outside the try so the error path can pass the raw body: null if the GET itself
		// failed, the text if parsing failed.
		String response = null;
		try {
			response = jsonClient.getString(buildVersionedUrl("api/", "account/data/aboutMe"),
					params, headers);

			final JSONObject json = new JSONObject(response);
			aboutMe = new UserProfile(json);
		} catch (final Exception e) {
			ApiException error = createApiException(e.getLocalizedMessage(), e);
			if (error != null && error.isUserAccountMissing()) {
				AccountManager.clearSessionCredentials();
			}
			e.printStackTrace();
			throwAsError(e, response);
		}
	}

	/** @return user data */
	public final UserProfile getAboutMe() {
		// Null until a response has parsed into a UserProfile.
		return aboutMe;
	}
}
