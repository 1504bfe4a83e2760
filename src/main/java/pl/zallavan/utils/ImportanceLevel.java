/*
 * Int constants for a release change's importance, which ReleaseChange picks from the JSON
 * "Importance" string; HIGH has the smallest number.
 */
package pl.zallavan.utils;

/**
 * An enumeration for Importance levels
 */
public final class ImportanceLevel {
    public static final int HIGH = 1;
    public static final int NORMAL = 2;
    public static final int LOW = 3;
    private static final int[] VALUES = new int[]{HIGH, NORMAL, LOW};

    protected ImportanceLevel() {
    }
}
