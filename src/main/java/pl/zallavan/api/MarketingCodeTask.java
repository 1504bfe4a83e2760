/*
 * Submits a marketing code for an event by posting {"EventId", "Code"} as JSON to
 * "marketingCodes/currentEvent", with the bearer token, session id and a JSON content type. The
 * task keeps no result, so success means only that no error was raised.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.utils.errors.PostClient;

public final class MarketingCodeTask extends ApiTask {

	private final PostClient jsonClient;
	private int eventId;
	private String code;

	public MarketingCodeTask(Activity activity, CountryConfig config, int eventId, String code) {
		super(activity, config);
		jsonClient = createResponseParser();
		this.eventId = eventId;
		this.code = code;
	}

	@Override
	@SneakyThrows
	protected void performRequest() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + getToken());
		headers.put("user_session_id", AccountManager.getSessionCredentials());
		headers.put("Content-Type", "application/json");
		try {
			JSONObject json = new JSONObject();
			json.put("EventId", eventId);
			json.put("Code", code);
			// The reply is discarded. Only JSON and encoding errors reach the catch below; any
			// other exception from post leaves the method through @SneakyThrows.
			jsonClient.post(
					buildVersionedUrl("api/", "marketingCodes/currentEvent"), params,
					new StringEntity(json.toString(), "UTF-8"), headers);

		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
			throwAsErrorBytes(e, null);
		}
	}
}
