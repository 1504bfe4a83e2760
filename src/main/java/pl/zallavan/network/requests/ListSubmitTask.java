/*
 * Sends the given list ids as a JSON array in a PUT to lists/mobile. The request carries the
 * bearer token, the session id and a JSON content type. Nothing from the reply is kept for
 * callers, so success shows only as the absence of an exception. Failures clear the session when
 * the error marks a missing user account, and then reach throwAsError.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.PutClient;

/** ListSubmitTask sends the given list ids to the account API. */
@SuppressWarnings("WeakerAccess")
public class ListSubmitTask extends ApiTask {

	private static final String TAG = ListSubmitTask.class.getSimpleName();

	private final PutClient apiClient;

	/**
	 * Used as given: an empty array sends [], and a null array fails with NullPointerException
	 * inside the try, reaching the error path.
	 */
	private long[] listIds;

	public ListSubmitTask(Activity activity, CountryConfig country, long[] listIds) {
		super(activity, country);
		this.listIds = listIds;
		// The PUT client is created once per task and reused on each run.
		this.apiClient = createTokenParser();
	}

	@Override
	@SneakyThrows
	protected final void performRequest() {
		byte[] responseBody;
		Map<String, String> params = new HashMap<>();
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + getToken());
		headers.put("user_session_id", AccountManager.getSessionCredentials());
		headers.put("Content-Type", "application/json");
		String response = null;
		try {
			JSONArray ids = new JSONArray();
			// Each id becomes a JSON number, so {4, 7} produces the body [4,7].
			for ( long id : listIds) {
				ids.put(id);
			}
			StringEntity body = new StringEntity(ids.toString(), HTTP.UTF_8);
			responseBody = apiClient.put(buildVersionedUrl("api/", "lists/mobile"), params, body, headers);
			if (responseBody != null) {
				response = new String(responseBody);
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
}
