/*
 * Pages through the user's orders ten at a time. Each performRequest GETs account/orders with
 * state, top=10 and offset=pageIndex*10, replaces orders with that page and advances pageIndex.
 * refreshAuthorization rewinds to the first page. isAuthorized turns false once a fetched page
 * comes back empty. Parse errors go to throwAsError; other exceptions propagate unchanged.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.model.Order;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.PagedApiTask;
import pl.zallavan.utils.errors.CachedGetClient;

/** OrdersPageTask downloads the user's orders page by page. */
public final class OrdersPageTask extends PagedApiTask {

	private final CachedGetClient jsonClient;

	private ArrayList<Order> orders;

	/** Order state, one of the {@link StateValues} values. */
	private int state;

	/**
	 * Zero-based page counter. It advances only after a page parses, so a failed page is requested
	 * again on the next call.
	 */
	private int pageIndex;

	public OrdersPageTask(Activity activity, CountryConfig language, int state) {
		super(activity, language);
		this.jsonClient = createRequestBuilder();
        this.state = state;
	}

	@Override
	public final void refreshAuthorization() {
		pageIndex = 0;
	}

	@Override
	@SneakyThrows
	protected final void performRequest() {
		Map<String, String> params = new HashMap<>();
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + getToken());
		headers.put("user_session_id", AccountManager.getSessionCredentials());
		// The state is shifted down by one before sending, e.g. VALUE_ONE (1) goes out as 0 and
		// VALUE_THREE (3) as 2.
		params.put("state", String.valueOf(state - 1));
		params.put("top", String.valueOf(10));
		// Page 0 asks from offset 0, page 2 from offset 20.
		params.put("offset", String.valueOf(pageIndex * 10));
		String response = null;

		try {
			response = jsonClient.getString(buildVersionedUrl("api/", "account/orders"), params,
					headers);
			// A fresh list on each call means getOrders holds only the latest page; callers
			// wanting every order must gather the pages themselves.
			orders = new ArrayList<>();

			final JSONArray orderCollection = new JSONArray(response);
			for (int i = 0; i < orderCollection.length(); i++) {
				orders.add(new Order(orderCollection.getJSONObject(i)));
			}
			pageIndex++;
		} catch (JSONException ex) {
			ex.printStackTrace();
			throwAsError(ex, response);
		}
	}

	/**
	 * True before the first fetch, while orders is null, and after any non-empty page; a page of 0
	 * orders makes it false.
	 */
	@Override
	public final boolean isAuthorized() {
		// return false if reached last page
		return orders == null || orders.size() != 0;
	}

	public final List<? extends Object> getOrders() {
		return orders;
	}
}
