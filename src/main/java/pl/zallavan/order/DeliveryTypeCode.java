/*
 * Holds eleven delivery type codes, 1 through 11, as int constants in an enum with no constants,
 * each code one more than the one before. getAll returns them in order, so index i holds code i +
 * 1, which is how DeliveryMethod maps a zero-based JSON value.
 */
package pl.zallavan.order;

public enum DeliveryTypeCode {
	;

	public static final int DELIVERY_TYPE_1 = 1;
	public static final int DELIVERY_TYPE_2 = DELIVERY_TYPE_1 + 1;
	public static final int DELIVERY_TYPE_3 = DELIVERY_TYPE_2 + 1;
	public static final int DELIVERY_TYPE_4 = DELIVERY_TYPE_3 + 1;
	public static final int DELIVERY_TYPE_5 = DELIVERY_TYPE_4 + 1;
	public static final int DELIVERY_TYPE_6 = DELIVERY_TYPE_5 + 1;
	public static final int DELIVERY_TYPE_7 = DELIVERY_TYPE_6 + 1;
	public static final int DELIVERY_TYPE_8 = DELIVERY_TYPE_7 + 1;
	public static final int DELIVERY_TYPE_9 = DELIVERY_TYPE_8 + 1;
	public static final int DELIVERY_TYPE_10 = DELIVERY_TYPE_9 + 1;
	public static final int DELIVERY_TYPE_11 = DELIVERY_TYPE_10 + 1;

	private static final int[] DELIVERY_TYPES = new int[] { DELIVERY_TYPE_1,
			DELIVERY_TYPE_2, DELIVERY_TYPE_3, DELIVERY_TYPE_4, DELIVERY_TYPE_5,
			DELIVERY_TYPE_6, DELIVERY_TYPE_7, DELIVERY_TYPE_8, DELIVERY_TYPE_9,
			DELIVERY_TYPE_10, DELIVERY_TYPE_11, };

	public static int[] getAll() {
		// Returns a copy so that callers cannot change the shared table.
		return DELIVERY_TYPES.clone();
	}
}
