package pl.zallavan.review;

/**
 * Opinion recommendation constants.
 *
 */
public final class Recommendation {

	/**
	 * No recommendation.
	 */
	public static final int NONE = 1;
	
	/**
	 * "Recommends this product"
	 */
	public static final int RECOMMENDED = 2;
	
	/**
	 * "Not recommends this product"
	 */
	public static final int NOT_RECOMMENDED = 3;
	
	
	/**
	 * List of all values.
	 */
	private static final int[] allValues = new int[] { NONE, RECOMMENDED, NOT_RECOMMENDED };


	
	/**
	 * Returns copy of all statuses.
	 * 
	 * @return
	 */
	public static int[] copyOfValues() {
		// Returns a clone so callers cannot change the shared array.
		return allValues.clone();
	}


	/**
	 * The class only holds constants and is not meant to be instantiated for use.
	 */
	protected Recommendation() {}
}
