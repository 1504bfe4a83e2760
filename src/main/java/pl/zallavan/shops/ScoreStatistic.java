/*
 * One bucket of the review breakdown: a score value and its review count, both required JSON ints.
 */
package pl.zallavan.shops;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScoreStatistic {
	final ReviewStatistics statistics;
	private int score;
	private int reviewsCount;
	
	public ScoreStatistic(ReviewStatistics statistics, JSONObject scores) throws JSONException {
		super();
		
		this.statistics = statistics;
		score = scores.getInt("Score");
		reviewsCount = scores.getInt("ReviewsCount");
	}
}
