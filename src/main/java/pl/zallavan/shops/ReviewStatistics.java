/*
 * Parses a shop's aggregate review scores from JSON: the positive recommendation count, four
 * category averages narrowed from double to float, and a breakdown by score. Every key is read
 * with get, so any missing field throws JSONException. Each ScoreStatistic entry keeps a reference
 * back to this object, just as this one keeps its ShopDetails.
 */
package pl.zallavan.shops;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReviewStatistics {
	final ShopDetails shopDetails;
	private int positiveRecommendations;
	private float delivery;
	private float satisfaction;
	private float serviceQuality;
	private float communication;
	private List<ScoreStatistic> scoreStatistics;

	private ReviewStatistics(ShopDetails shopDetails, int positiveRecommendations, float delivery, float satisfaction,
			float serviceQuality, float communication) {
		super();
		this.shopDetails = shopDetails;
		this.positiveRecommendations = positiveRecommendations;
		this.delivery = delivery;
		this.satisfaction = satisfaction;
		this.serviceQuality = serviceQuality;
		this.communication = communication;

		// The public constructor fills this right after this constructor returns.
		scoreStatistics = null;
	}

	public final int getPositiveRecommendations() {
		return positiveRecommendations;
	}

	public final float getDelivery() {
		return delivery;
	}

	public final float getServiceQuality() {
		return serviceQuality;
	}

	public final float getCommunication() {
		return communication;
	}

	public ReviewStatistics(ShopDetails shopDetails, JSONObject reviewsStatistics) throws JSONException {
		this(shopDetails, reviewsStatistics.getInt("PositiveRecommendations"), (float) reviewsStatistics.getDouble("Delivery"),
				(float) reviewsStatistics.getDouble("Satisfaction"), (float) reviewsStatistics.getDouble("ServiceQuality"),
				(float) reviewsStatistics.getDouble("Communication"));

		JSONArray scores = reviewsStatistics.getJSONArray("ScoreStatistics");

		// Entries keep the order of the JSON array; an empty array gives an empty list.
		scoreStatistics = new LinkedList<ScoreStatistic>();
		for (int i = 0; i < scores.length(); i++) {
			scoreStatistics.add(new ScoreStatistic(this, scores.getJSONObject(i)));
		}
	}
}
