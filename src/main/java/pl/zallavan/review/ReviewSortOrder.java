package pl.zallavan.review;

/**
 * "Sort by" options trait.
 */
public enum ReviewSortOrder {
	/**
	 * Sort by most recent.
	 */
	DATE("date", "desc"),
	/**
	 * Sort by max number of stars first.
	 */
	RATING("rating", "desc"),
	/**
	 * Sort by most useful.
	 */
	USEFUL("useful", "desc");
	

	
	private final String mValue;
	private final String direction;
	
	
	/**
	 * @param value name
	 */
	ReviewSortOrder( String value, String direction ) {
		// All three orders use the "desc" direction, and getValue exposes only the field name.
		mValue = value;
		this.direction = direction;
	}
	

	
	public final String getValue() {
		return mValue;
	}
	

}
