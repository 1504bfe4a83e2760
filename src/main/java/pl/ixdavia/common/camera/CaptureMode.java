/*
 * Holds four integer mode constants, numbered one to four, and a private array that lists the same
 * four values.
 */
package pl.ixdavia.common.camera;

final class CaptureMode {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    private static final int[] MODES = new int[]{MODE_ONE, MODE_TWO, MODE_THREE, MODE_FOUR};

    protected CaptureMode() {
    }
}
