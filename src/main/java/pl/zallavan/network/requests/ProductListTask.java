/*
 * Fetches the mobile list at lists/mobile with an authenticated GET. It builds a FlaggedProduct,
 * created with the flag true, for each element of the returned JSON array. A new list is made on
 * every run that gets past array parsing, and getProducts exposes it. Any exception clears the
 * session on a missing user account, then reaches throwAsError with the raw text.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.product.FlaggedProduct;
import pl.zallavan.utils.errors.CachedGetClient;

/** ProductListTask downloads the user's product list. */
public class ProductListTask extends ApiTask {

	/** Class logger tag. */
	private static final String TAG = ProductListTask.class.getSimpleName();

	private final CachedGetClient jsonClient;

	private ArrayList<FlaggedProduct> products;

	public ProductListTask(Activity activity, CountryConfig country) {
		super(activity, country);
		this.jsonClient = createRequestBuilder();
	}

	@Override
	@SneakyThrows
	protected final void performRequest() {
		Map<String, String> params = new HashMap<>();
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + getToken());
		headers.put("user_session_id", AccountManager.getSessionCredentials());
		headers.put("Content-Type", "application/json");
		String response = null;
		try {
			response = jsonClient.getString(buildVersionedUrl("api/", "lists/mobile"), params,
					headers);
			final JSONArray resp = new JSONArray(response);
			// Created after the array parses, so a bad element midway leaves products holding only
			// the items before it.
			products = new ArrayList<>();

			for (int i = 0; i < resp.length(); i++) {
				products.add(new FlaggedProduct(resp.getJSONObject(i), true));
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

	/**
	 * Returns the field's own list, not a copy; null before the first array parses.
	 */
	public final ArrayList<FlaggedProduct> getProducts() {
		return products;
	}
}
