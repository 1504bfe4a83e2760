/*
 * Posts the stored order as JSON to the versioned "basket/order" endpoint, sending the bearer
 * token, the account session id and a JSON content type. The reply bytes, when there are any, are
 * decoded into a string, but nothing keeps it after the call. On any failure, if the error is a
 * missing user account, the stored session credentials are cleared. The error is then rethrown
 * through throwAsError.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.order.OrderRequest;
import pl.zallavan.utils.errors.PostClient;

public class BasketOrderTask extends ApiTask {
	private final static String TAG = BasketOrderTask.class.getSimpleName();

	private OrderRequest order;
	private final PostClient jsonClient;

	public BasketOrderTask(Activity activity, CountryConfig config, OrderRequest order) {
		super(activity, config);
		this.order = order;
		jsonClient = createResponseParser();
	}

	@Override
	@SneakyThrows
	protected final void performRequest() {
		// This stays null unless the post returned bytes, so throwAsError may receive null.
		String response = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", "Bearer " + getToken());
			headers.put("user_session_id", AccountManager.getSessionCredentials());
			headers.put("Content-Type", "application/json");

			byte[] orderResponseBytes = jsonClient.post(buildVersionedUrl("api/",
					"basket/order"), params, new StringEntity(order.toJson().toString(), "UTF-8"),
					headers);

			if (orderResponseBytes != null) {
				response = new String(orderResponseBytes);
			}
		} catch (Exception e) {
			ApiException apiException = createApiException(e.getLocalizedMessage(), e);
			if (apiException != null) {
				if (apiException.isUserAccountMissing()) {
					AccountManager.clearSessionCredentials();
				}
			}
			e.printStackTrace();
			throwAsError(e, response);
		}
	}
}
