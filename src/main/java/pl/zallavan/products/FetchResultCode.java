/*
 * Integer outcome codes for product store writes; getResultCodes returns a clone, so callers
 * cannot change the shared array.
 */
package pl.zallavan.products;

public enum FetchResultCode {
	;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_ERROR = 2;
	public static final int RESULT_FULL = 3;

	private static final int[] resultCodes = new int[] { RESULT_SUCCESS, RESULT_ERROR, RESULT_FULL };

	public static final int[] getResultCodes() {
		return resultCodes.clone();
	}
}
