/*
 * Order state codes 1 to 3 for OrdersPageTask, which sends each value minus one.
 */
package pl.zallavan.network.requests;

public final class StateValues {

	public static final int VALUE_ONE = 1;

	public static final int VALUE_TWO = 2;

	public static final int VALUE_THREE = 3;

	private static final int[] VALUES = { VALUE_ONE, VALUE_TWO, VALUE_THREE };

	protected StateValues() {
		super();
	}
}
