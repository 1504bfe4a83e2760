/*
 * Product opinion parsed from a review JSON object. The public constructor reads the required
 * fields with throwing getters and maps the nullable UserRecommendation flag onto Recommendation
 * constants. It then builds the nested OpinionRating, which keeps a back reference to this
 * opinion.
 */
package pl.zallavan.review;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single opinion bean.
 *
 */
public final class Opinion {
	

	private String text;
	private String advantages;
	private String disadvantages;
	private String author;
	private String creationDate;
	private OpinionRating rating;
	private int voteYesCount;
	private int voteNoCount;
	private boolean familyReview;
	private String productName;
	private boolean afterBuyingReview;
	private int recommendation;

	
	/**
	 * The private constructor leaves rating null, and the JSON constructor fills it in right
	 * after.
	 */
	private Opinion( String text, String advs,
			String disadvs, String author, String creationDate,
			int voteYesCount, int voteNoCount, boolean familyReview,
			String productName, int recommendation, boolean afterBuyingReview ) {
		super();
		this.text = text;
		this.advantages = advs;
		this.disadvantages = disadvs;
		this.author = author;
		this.creationDate = creationDate;
		this.rating = null;
		this.voteYesCount = voteYesCount;
		this.voteNoCount = voteNoCount;
		this.familyReview = familyReview;
		this.productName = productName;
		this.recommendation = recommendation;
		this.afterBuyingReview = afterBuyingReview;
	}
	
	
	
	
	
	/**
	 * Constructs {@link Opinion} from {@link JSONObject}.
	 * 
	 * @param json
	 */
	public Opinion( JSONObject json ) throws JSONException {
		// Text, Advantages, Disadvantages, Author, CreationDate, ProductName, both vote counts and
		// IsFamilyReview are required, and a missing one throws JSONException. A missing or null
		// UserRecommendation gives NONE, true gives RECOMMENDED and false gives NOT_RECOMMENDED.
		// AfterBuingReview is optional and defaults to false.
		this(
				json.getString( "Text" ),
				json.getString( "Advantages" ),
				json.getString( "Disadvantages" ),
				json.getString( "Author" ), 
				json.getString( "CreationDate" ),
				json.getInt( "VoteYesCount" ),
				json.getInt( "VoteNoCount" ),
				json.getBoolean( "IsFamilyReview" ),
				json.getString( "ProductName" ),
				( json.has( "UserRecommendation" ) && !json.isNull( "UserRecommendation" ) ) ? ( json.getBoolean( "UserRecommendation" ) ? Recommendation.RECOMMENDED : Recommendation.NOT_RECOMMENDED ) : Recommendation.NONE,
				json.optBoolean( "AfterBuingReview" ) );
		// Rating is required, and a missing Rating object throws; missing keys inside it default
		// to -1.
		rating = new OpinionRating( this, json.getJSONObject( "Rating" ) );
	}
	
	
	
	public final String getText() {
		return text;
	}
	
	public final String getAdvantages() {
		return advantages;
	}
	
	public final String getDisadvantages() {
		return disadvantages;
	}
	
	public final String getAuthor() {
		return author;
	}
	
	public final String getCreationDate() {
		return creationDate;
	}

	public final OpinionRating getRating() {
		return rating;
	}

	public final boolean isFamilyReview() {
		return familyReview;
	}

	public final String getProductName() {
		return productName;
	}

	/**
	 * Returns one of Recommendation.NONE, RECOMMENDED or NOT_RECOMMENDED.
	 */
	public final int getRecommendation() {
		return recommendation;
	}

}
