/*
 * Star scores of one opinion, each read as a float from the Rating JSON, with -1 for a missing or
 * non-numeric key. It keeps a package-visible reference to its owning Opinion.
 */
package pl.zallavan.review;

import org.json.JSONObject;

public final class OpinionRating {

	final Opinion opinion;
	private float overall;
	private float quality;
	private float price;
	private float design;

	
	private OpinionRating( Opinion opinion, float overall, float quality,
			float price, float design ) {
		super();
		this.opinion = opinion;
		this.overall = overall;
		this.quality = quality;
		this.price = price;
		this.design = design;
	}
	
	
	
	public OpinionRating( Opinion opinion, JSONObject json ) {
		this(
				opinion,
				(float)json.optDouble( "Overall", -1 ),
				(float)json.optDouble( "Quality", -1 ),
				(float)json.optDouble( "Price", -1 ),
				(float)json.optDouble( "Design", -1 ) );
	}



	/**
	 * ReviewAdapter shows the overall score in each row's rating bar.
	 */
	public final float getOverall() {
		return overall;
	}
	
	public final float getQuality() {
		return quality;
	}
	
	public final float getPrice() {
		return price;
	}
	
	public final float getDesign() {
		return design;
	}
}
