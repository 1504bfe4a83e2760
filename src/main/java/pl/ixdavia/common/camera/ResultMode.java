/*
 * Holds four integer constants, MODE_ONE to MODE_FOUR, numbered 1 to 4.
 */
package pl.ixdavia.common.camera;

final class ResultMode {

	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;
	private static final int[] MODES = { MODE_ONE, MODE_TWO, MODE_THREE, MODE_FOUR };

	protected ResultMode() {

	}
}
