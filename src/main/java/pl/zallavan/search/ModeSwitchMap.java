package pl.zallavan.search;

/**
 * Maps the {@link SearchMode} values to the case indexes of a switch statement.
 */
final class ModeSwitchMap {

	
	/**
	 * Indexed by mode value minus one, so MODE_TWO (2) sits at index 1 and maps to case 3.
	 */
	static final int[] modeOrdinals = new int[SearchMode.values().length];
	
	static {
		try {
			modeOrdinals[SearchMode.MODE_ONE - 1] = 1;
		} catch (NoSuchFieldError ignored) {
			// ignored
		}
		try {
			modeOrdinals[SearchMode.MODE_THREE - 1] = 2;
		} catch (NoSuchFieldError ignored) {
			// ignored
		}
		try {
			modeOrdinals[SearchMode.MODE_TWO - 1] = 3;
		} catch (NoSuchFieldError ignored) {
			// ignored
		}
	}
}
