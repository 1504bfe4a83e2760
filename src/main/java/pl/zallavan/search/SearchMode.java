/*
 * Three search modes as int constants 1 to 3; values() returns a clone, so callers cannot alter
 * the shared array.
 */
package pl.zallavan.search;

public final class SearchMode {

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

	private static final int[] MODES = {MODE_ONE, MODE_TWO, MODE_THREE};

	protected SearchMode() {
	}

	public static int[] values () {

		return MODES.clone();
	}

}
