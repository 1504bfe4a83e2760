/*
 * Downloads the user's points with an authenticated GET to account/points and parses the JSON
 * object into a PointsSummary for getPoints. Failures are sorted three ways. A JSONException goes
 * straight to throwAsError. An IOException first clears the session on a missing user account. Any
 * other exception is rethrown untouched.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.model.PointsSummary;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.CachedGetClient;

/**
 * Account points task.
 */
public final class PointsTask extends ApiTask {

	/** HTTP client. */
	private final CachedGetClient jsonClient;
	/** user data. */
	private PointsSummary points;

	/**
	 * Constructor.
	 *
	 * @param activity
	 *            current {@link Activity}
	 * @param country
	 *            selected {@link CountryConfig}
	 */
	public PointsTask(Activity activity, CountryConfig country) {
		super(activity, country);
		// The GET client is made once and reused by each run.
		jsonClient = createRequestBuilder();
	}

	/**
	 * Performs network request to download user points data.
	 */
	@Override
	@SneakyThrows
	protected final void performRequest() {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, String> headers = new HashMap<String, String>();

		headers.put("Authorization", "Bearer " + getToken());
		headers.put("user_session_id", AccountManager.getSessionCredentials());
		// Null when the GET fails; a parse error instead passes the body that could not be parsed.
		String response = null;
		try {
			response = jsonClient.getString(buildVersionedUrl("api/", "account/points"),
					params, headers);

			final JSONObject json = new JSONObject(response);
			points = new PointsSummary(json);
		} catch (final JSONException e) {
			e.printStackTrace();
			throwAsError(e, response);
		} catch (final Exception e) {
			// the client may throw an IOException without declaring it
			if (!(e instanceof IOException)) {
				// Runtime errors leave here without being turned into API errors; @SneakyThrows
				// lets the rethrow pass the undeclared method signature.
				throw e;
			}
			ApiException error = createApiException(e.getLocalizedMessage(), e);
			if (error != null && error.isUserAccountMissing()) {
				AccountManager.clearSessionCredentials();
			}
			e.printStackTrace();
			throwAsError(e, response);
		}
	}

	/** @return user points */
	public final PointsSummary getPoints() {
		// Null until a response has parsed.
		return points;
	}
}
