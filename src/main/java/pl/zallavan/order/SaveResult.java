/*
 * Lists the four outcome codes of AddressStore.saveAddress, 1 through 4, as int constants in an
 * enum with no constants.
 */
package pl.zallavan.order;

public enum SaveResult {
	;
	public static final int RESULT_INSERTED = 1;
	public static final int RESULT_UPDATED = RESULT_INSERTED + 1;
	public static final int RESULT_ERROR = RESULT_UPDATED + 1;
	public static final int RESULT_LIMIT_REACHED = RESULT_ERROR + 1;
	private static final int[] values = { RESULT_INSERTED, RESULT_UPDATED,
			RESULT_ERROR, RESULT_LIMIT_REACHED };
}
