/*
 * Downloads the marketing consents, both those offered and those set, with an authenticated GET to
 * account/data/consents. The JSON object is parsed into a MarketingConsent that getConsents
 * returns. Bearer token and session id go in the headers. Every exception is treated the same way:
 * the session is cleared if the error means the user account is missing, and the exception and raw
 * text then go to throwAsError.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.model.MarketingConsent;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.CachedGetClient;

/** Zallavan marketing consents task. */
public final class ConsentsTask extends ApiTask {

	/** HTTP client. */
	private final CachedGetClient jsonClient;

	/** Consent responses. */
	private MarketingConsent consents;

	/**
	 * Constructor.
	 *
	 * @param activity
	 *            current Activity
	 * @param language
	 *            selected language
	 */
	public ConsentsTask(Activity activity, CountryConfig language) {
		super(activity, language);
		// One GET client per task, created up front and reused by each run.
		jsonClient = createRequestBuilder();
	}

	/** Downloads possible and set consents from remote server. */
	@Override
	@SneakyThrows
	protected final void performRequest() {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + getToken());
		headers.put("user_session_id", AccountManager.getSessionCredentials());
		// Null when the GET fails and the body text when only parsing fails, so throwAsError can
		// tell the cases apart.
		String response = null;
		try {
			response = jsonClient.getString(buildVersionedUrl("api/", "account/data/consents"),
					params, headers);

			final JSONObject json = new JSONObject(response);
			consents = new MarketingConsent(json);
		} catch (final Exception e) {
			ApiException error = createApiException(e.getLocalizedMessage(), e);
			if (error != null && error.isUserAccountMissing()) {
				AccountManager.clearSessionCredentials();
			}
			e.printStackTrace();
			throwAsError(e, response);
		}
	}

	/** @return consent */
	public final MarketingConsent getConsents() {
		// Null before the first successful parse.
		return consents;
	}

}
