/*
 * Integer states for CaptureHandler: DECODING, PREVIEW, STOPPED and DONE, numbered 1 to 4.
 */
package pl.ixdavia.common.camera;

final class PreviewState {
	public static final int DECODING = 1;
	public static final int PREVIEW = 2;
	public static final int STOPPED = 3;
	public static final int DONE = 4;
	private static final int[] VALUES = { DECODING, PREVIEW, STOPPED, DONE };

	protected PreviewState() {

	}

}
