/*
 * Requests registration data from an external provider. The password bytes are sent as a JSON
 * string literal in a POST to account/register/data/ followed by a provider segment. A non-null
 * reply is parsed into an EmailAccount. Only ALLEGRO, FACEBOOK and GOOGLEPLUS map to a segment;
 * any other provider fails before a request is sent. Errors clear the session on a missing user
 * account and then go to throwAsError with whatever text arrived.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.account.model.EmailAccount;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.PostClient;
import pl.zallavan.account.login.AccountManager;

/**
 * ExternalRegisterTask fetches registration data for an external login provider.
 */
public class ExternalRegisterTask extends ApiTask {


	private static final String TAG = ExternalRegisterTask.class.getSimpleName();
	private byte[] password;
	private final PostClient httpClient;
	private LoginProvider loginProvider;
	private EmailAccount registration;

	public ExternalRegisterTask(Activity activity, CountryConfig country, byte[] password, LoginProvider loginProvider) {
		super(activity, country);
		this.password = password;
		this.loginProvider = loginProvider;
		this.httpClient = createResponseParser();
	}

	/**
	 * Performs the registration data request for the selected provider.
	 */
	@Override
	@SneakyThrows
	protected final void performRequest() {
		byte[] responseBody;
		Map<String, String> params = new HashMap<>();
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + getToken());
		StringEntity body;
		String pass = new String(password);
		headers.put("Content-Type", "application/json");
		String response = null;
		try {
			String provider;

			// GOOGLEPLUS maps to the segment google, so that URL ends in register/data/google. A
			// null loginProvider makes this switch throw NullPointerException, which the catch
			// below handles like any other error.
			switch (loginProvider) {
				case ALLEGRO:
					provider = "allegro";
					break;
				case FACEBOOK:
					provider = "facebook";
					break;
				case GOOGLEPLUS:
					provider = "google";
					break;
				default:
					// Caught below like a network error, so it reaches throwAsError with a null
					// response.
					throw new IOException("ONLY FOR EXTERNAL SERVICE LOGIN (face/allegro/gplus)");

			}

			String json = "\"" + pass + "\"";
			body = new StringEntity((json), HTTP.UTF_8);
			responseBody = httpClient.post(buildVersionedUrl("api/", "account/register/data/"+provider), params, body, headers);

			// When the client returns null, nothing is parsed, and registration keeps its earlier
			// value, which is null on a first run.
			if (responseBody != null) {
				response = new String(responseBody);
				registration = new EmailAccount(new JSONObject(response));
			}
		} catch (Exception e) {
			ApiException error = createApiException(e.getLocalizedMessage(), e);
			if (error != null && error.isUserAccountMissing()) {
				AccountManager.clearSessionCredentials();
			}
			e.printStackTrace();
			throwAsError(e, response);
		}
	}

	public final EmailAccount getRegistration() {
		return registration;
	}
}
