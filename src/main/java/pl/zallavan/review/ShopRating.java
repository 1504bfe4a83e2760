/*
 * Scores of one shop review, parsed from its Score JSON object. OverallScore is required and
 * throws when missing, while Delivery, Satisfaction, ServiceQuality and Communication fall back to
 * -1. It keeps a package-visible back reference to the owning review.
 */
package pl.zallavan.review;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop Review score.
 *
 */
public final class ShopRating {

	final ShopReview shopReview;
	private int overallScore;
	private int delivery;
	private int satisfaction;
	private int serviceQuality;
	private int communication;	
	
	
	
	private ShopRating( ShopReview opinion, int overallScore, int delivery,
			int satisfaction, int serviceQuality, int communication ) {
		super();
		shopReview = opinion;
		this.overallScore = overallScore;
		this.delivery = delivery;
		this.satisfaction = satisfaction;
		this.serviceQuality = serviceQuality;
		this.communication = communication;
	}
	

	
	/**
	 * Constructs shop review score from JSON.
	 * 
	 * @param opinion
	 * @param json
	 * @throws JSONException
	 */
	public ShopRating( ShopReview opinion, JSONObject json ) throws JSONException {
		// optInt also gives -1 when a value can't be read as a number; for example, a missing
		// Delivery key yields -1.
		this(
				opinion,
				json.getInt( "OverallScore" ),
				json.optInt( "Delivery", -1 ),
				json.optInt( "Satisfaction", -1 ),
				json.optInt( "ServiceQuality", -1 ),
				json.optInt( "Communication", -1 ) );
	}


	
	/**
	 * ReviewAdapter widens this to float and shows it in the row's rating bar.
	 */
	public final int getOverallScore() {
		return overallScore;
	}
	
	public final int getDelivery() {
		return delivery;
	}

	public final int getServiceQuality() {
		return serviceQuality;
	}

	public final int getCommunication() {
		return communication;
	}
}
