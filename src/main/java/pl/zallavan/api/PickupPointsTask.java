/*
 * Loads the personal reception points for an offer and quantity from
 * "basket/personalReceptionPoints", sending both as query parameters. Each array element becomes a
 * PickupBranch, held as a LocatedItem in the list that getPickupPoints returns. Until a request
 * gets as far as parsing, that list is null.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;

import pl.zallavan.auth.ApiTask;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.map.PickupBranch;
import pl.zallavan.utils.LocatedItem;
import pl.zallavan.utils.errors.CachedGetClient;

public final class PickupPointsTask extends ApiTask {

	private final CachedGetClient client;
	private long offerId;
	private int quantity;
	private LinkedList<LocatedItem> pickupPoints;

	public PickupPointsTask(Activity activity, CountryConfig config, long offerId, int quantity) {
		super(activity, config);
		client = createRequestBuilder();
		this.offerId = offerId;
		this.quantity = quantity;
	}

	@Override
	@SneakyThrows
	protected void performRequest() {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + getToken());
		params.put("offerId", String.valueOf(offerId));
		params.put("quantity", String.valueOf(quantity));

		String response = null;
		try {
			response = client.getString(buildVersionedUrl("api/",
					"basket/personalReceptionPoints"), params, headers);

			JSONArray points = new JSONArray(response);
			// The list is replaced only after the reply parses as an array. If one element fails,
			// the list keeps the points added before it.
			pickupPoints = new LinkedList<LocatedItem>();
			for (int i = 0; i < points.length(); i++) {
				pickupPoints.add(new PickupBranch(points.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throwAsError(e, response);
		}
	}

	public LinkedList<LocatedItem> getPickupPoints() {
		return pickupPoints;
	}
}
