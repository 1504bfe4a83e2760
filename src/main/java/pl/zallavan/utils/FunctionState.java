/*
 * Int constants for a FunctionBar slot's state, numbered from 1 so FunctionStateMap indexes its
 * table with state - 1; values() hands out a copy.
 */
package pl.zallavan.utils;

public final class FunctionState {
    public static final int ENABLED = 1;
    public static final int DISABLED = 2;
    public static final int HIDDEN = 3;
    private static final int[] VALUES = new int[]{ENABLED, DISABLED, HIDDEN};

    public static int[] values() {
        return (int[]) VALUES.clone();
    }

    protected FunctionState() {
    }
}
