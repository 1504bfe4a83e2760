/*
 * Int constants for the kind of release change that ReleaseChange picks from the JSON "Type"
 * string; values() returns a cloned array, so callers cannot change the shared one.
 */
package pl.zallavan.utils;

/**
 * An enumeration for type of changes
 */
public final class ChangeType {
    public static final int OTHER = 1;
    public static final int FIX = 2;
    public static final int IMPROVEMENT = 3;
    private static final int[] VALUES = new int[]{OTHER, FIX, IMPROVEMENT};

    public static int[] values() {
        return (int[]) VALUES.clone();
    }

    protected ChangeType() {
    }
}
