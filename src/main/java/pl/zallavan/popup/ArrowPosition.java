/*
 * Integer codes 1 to 3 that HintPopup.show matches in its position switch; copyValues returns a
 * clone, so changing the result leaves the shared array intact.
 */
package pl.zallavan.popup;

public final class ArrowPosition {

	private static final int[] positionValues = new int[] {
			ArrowPosition.POSITION_ABOVE,
			ArrowPosition.POSITION_BELOW,
			ArrowPosition.POSITION_SIDE
	};

	public static int[] copyValues() {
		return positionValues.clone();
	}

	public static final int POSITION_ABOVE = 1;

	public static final int POSITION_BELOW = 2;

	public static final int POSITION_SIDE = 3;

	protected ArrowPosition() {

	}
}
