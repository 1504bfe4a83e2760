/*
 * One shop review parsed from JSON. Author and Title may be absent, while Review, PostedDate and
 * IsTrusted are required. IsRecommended maps onto Recommendation constants, and the required Score
 * object becomes a ShopRating linked back to this review.
 */
package pl.zallavan.review;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

/**
 * Single Shop Review.
 *
 */
public final class ShopReview {
	
	private String author;
	private String title;
	private String text;
	private String postedDate;
	private int recommendation;
	private boolean trusted;
	private ShopRating score;
	
	
	
	private ShopReview( String author, String title, String text, String postedDate, int recommendation, boolean trusted ) {
		super();
		this.author = author;
		this.title = title;
		this.text = text;
		this.postedDate = postedDate;
		this.recommendation = recommendation;
		this.trusted = trusted;
		// Score stays null until the JSON constructor assigns it after this call.
		score = null;
	}
	
	
	/**
	 * Constructs {@link ShopReview} from {@link JSONObject}.
	 * 
	 * @param opinion
	 */
	public ShopReview( JSONObject opinion )
			throws JSONException {
		// Author and Title go through optStringOrNull, and ReviewAdapter treats a null or empty
		// title as no title. A missing or null IsRecommended gives NONE, true gives RECOMMENDED
		// and false gives NOT_RECOMMENDED.
		this(
				ProductUtils.optStringOrNull( opinion, "Author" ),
				ProductUtils.optStringOrNull( opinion, "Title" ),
				opinion.getString( "Review" ),
				opinion.getString( "PostedDate" ),
				( opinion.has( "IsRecommended" ) && !opinion.isNull( "IsRecommended" ) ) ? ( opinion.getBoolean( "IsRecommended" ) ? Recommendation.RECOMMENDED : Recommendation.NOT_RECOMMENDED ) : Recommendation.NONE,
				opinion.getBoolean( "IsTrusted" ) );
		score = new ShopRating( this, opinion.getJSONObject( "Score" ) );
	}



	public final String getAuthor() {
		return author;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final String getText() {
		return text;
	}
	
	public final String getPostedDate() {
		return postedDate;
	}
	
	public final int getRecommendation() {
		return recommendation;
	}
	
	public final boolean isTrusted() {
		return trusted;
	}
	
	public final ShopRating getScore() {
		return score;
	}
}
