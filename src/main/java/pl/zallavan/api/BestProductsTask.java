/*
 * Fetches the best products ten at a time from "products/best", using page as a cursor. Each
 * successful performRequest asks for offset page*10 and then advances page, so the third call asks
 * for offset 20. refreshAuthorization resets page to 0 to restart paging. isAuthorized is true
 * before the first request and becomes false once a page comes back empty.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;

import pl.ixdavia.common.CachedImage;
import pl.zallavan.auth.PagedApiTask;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.product.Product;
import pl.zallavan.utils.errors.CachedGetClient;

public final class BestProductsTask extends PagedApiTask {
	private final CachedGetClient client;

	private int page;
	private List<Product> products;

	public BestProductsTask(Activity activity, CountryConfig config) {
		super(activity, config);
		client = createRequestBuilder();
	}

	@Override
	public void refreshAuthorization() {
		page = 0;
	}

	@Override
	@SneakyThrows
	protected void performRequest() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + getToken());
		params.put("top", "10");
		params.put("offset", String.valueOf(page * 10));

		String response = null;
		try {
			response = client.getString(buildVersionedUrl("api/", "products/best"), params,
					headers);

			JSONArray products = new JSONArray(response);
			this.products = new LinkedList<Product>();
			for (int i = 0; i < products.length(); i++) {
				this.products.add(new Product(products.getJSONObject(i), null));
			}

			// The page advances only after the whole array is parsed, so a failed request is
			// repeated at the same offset.
			page++;
		} catch (JSONException e) {
			e.printStackTrace();
			throwAsError(e, response);
		}
	}

	public List<? extends CachedImage> getProducts() {
		return products;
	}

	@Override
	public boolean isAuthorized() {
		return products == null || products.size() != 0;
	}
}
