/*
 * Fetches products by id by posting the ids as a JSON array to "products/", using the country
 * config held in MainMenuActivity.config. Each returned object becomes a FlaggedProduct. When a
 * flags array is given, it is matched to productIds by position, and each product takes the flag
 * at the index of its id. getProducts returns null until a request has parsed.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.product.FlaggedProduct;
import pl.zallavan.utils.errors.PostClient;

public final class ProductsByIdsTask extends ApiTask {
	private final PostClient jsonClient;
	private final long[] productIds;
	private final boolean[] flags;
	private List<FlaggedProduct> products;

	public ProductsByIdsTask(Activity activity, long[] productIds, boolean[] flags) {
		super(activity, MainMenuActivity.config);
		jsonClient = createResponseParser();
		this.productIds = productIds;
		this.flags = flags;
	}

	@Override
	@SneakyThrows
	protected void performRequest() {
		// Null ids are rejected before any header or request is built.
		if (productIds == null) {
			throw new IllegalArgumentException("No products list set");
		}
		byte[] response = null;
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + getToken());
		headers.put("Content-Type", "application/json");

		try {
			JSONArray ids = new JSONArray();
			for (long id : productIds) {
				ids.put(id);
			}
			response = jsonClient.post(buildVersionedUrl("api/", "products/"), params,
					new StringEntity(ids.toString(), "UTF-8"), headers);

			JSONArray productsArray = new JSONArray(new String(response));

			products = new ArrayList<FlaggedProduct>(10);
			for (int i = 0; i < productsArray.length(); i++) {
				FlaggedProduct product = new FlaggedProduct(productsArray.getJSONObject(i), false);
				if (flags != null) {
					// the flag at the same index as the product's id, false when the id is not listed
					boolean isListed = false;
					// With ids {5, 9} and flags {true, false}, product 9 is found at index 1 and
					// gets false. If an id repeats, the first match wins.
					for (int j = 0; j < productIds.length; j++) {
						if (productIds[j] == product.getId()) {
							isListed = flags[j];
							break;
						}
					}
					product.setFlagged(isListed);
				}
				products.add(product);
			}
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
			throwAsErrorBytes(e, response);
		}
	}

	public List<FlaggedProduct> getProducts() {
		return products;
	}
}
