/*
 * Loads one order by id with an authenticated GET to account/orders/ followed by the id, and
 * parses the JSON object into an OrderSummary read through getOrderDetails. Only JSONException is
 * caught and passed to throwAsError with the raw text. Other exceptions propagate as thrown, with
 * @SneakyThrows carrying checked ones out. No session clearing happens here.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.model.OrderSummary;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.CachedGetClient;

public final class OrderDetailsTask extends ApiTask {

	private final CachedGetClient jsonClient;

	private OrderSummary orderDetails;

	/**
	 * Appended to the path as is, so id 42 gives account/orders/42, and a null id gives
	 * account/orders/null.
	 */
	private String orderId;

	public OrderDetailsTask(Activity activity, CountryConfig language, String orderId) {
		super(activity, language);
		this.jsonClient = createRequestBuilder();
		this.orderId = orderId;
	}

	@Override
	@SneakyThrows
	protected final void performRequest() {
		Map<String, String> params = new HashMap<>();
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + getToken());
		headers.put("user_session_id", AccountManager.getSessionCredentials());
		String response = null;

		try {
			response = jsonClient.getString(buildVersionedUrl("api/", "account/orders/"+orderId),
					params, headers);
			orderDetails = new OrderSummary(new JSONObject(response));
		} catch (JSONException ex) {
			ex.printStackTrace();
			throwAsError(ex, response);
		}
	}

	/**
	 * Null until an order has parsed.
	 */
	public final OrderSummary getOrderDetails() {
		return orderDetails;
	}
}
