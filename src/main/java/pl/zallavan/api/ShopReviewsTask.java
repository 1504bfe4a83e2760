/*
 * Pages through a shop's reviews at "shops/{shopId}/reviews", ten per request. page is advanced
 * after each parsed page and reset to 0 by refreshAuthorization. isAuthorized reports false once a
 * page comes back empty, and is true before the first request. getReviews returns the reviews from
 * the latest request only, not an accumulated list.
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
import org.json.JSONObject;

import pl.zallavan.auth.PagedApiTask;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.review.ShopReview;
import pl.zallavan.utils.errors.CachedGetClient;

public final class ShopReviewsTask extends PagedApiTask {
	private final CachedGetClient client;
	private int stars;
	private long shopId;

	private List<ShopReview> reviews;

	private int page;

	public ShopReviewsTask(Activity activity, CountryConfig config, long shopId) {
		super(activity, config);
		this.shopId = shopId;
		// -1 means no star filter, which keeps the stars parameter out of the request.
		stars = -1;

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
		if (stars != -1) {
			params.put("stars", String.valueOf(stars));
		}

		String response = null;
		try {
			response = client.getString(buildVersionedUrl("api/",
					"shops/" + String.valueOf(shopId) + "/reviews"), params, headers);
			// The list is replaced before parsing. If an element fails, getReviews returns the
			// reviews added before it; if the GET itself fails, the previous list stays.
			reviews = new LinkedList<ShopReview>();
			JSONArray reviewArray = new JSONArray(response);

			for (int i = 0; i < reviewArray.length(); i++) {
				JSONObject reviewObject = reviewArray.getJSONObject(i);
				reviews.add(new ShopReview(reviewObject));
			}
			// With page 2, this request used offset 20, and the next one uses offset 30.
			page++;
		} catch (JSONException e) {
			e.printStackTrace();
			throwAsError(e, response);
		}
	}

	public List<ShopReview> getReviews() {
		return reviews;
	}

	@Override
	public boolean isAuthorized() {
		return reviews == null || reviews.size() != 0;
	}
}
