/*
 * Integer constants for UrlEncoder's two modes. values returns a copy, so callers cannot alter the
 * table.
 */
package pl.zallavan.utils.errors;

public final class EncodingType {
	public static final int URL_ENCODER = 1;
	public static final int PERCENT_ENCODER = 2;

	private static final int[] allValues = { URL_ENCODER, PERCENT_ENCODER };

	public static int[] values() {
		return allValues.clone();
	}

	protected EncodingType() {
	}
}
