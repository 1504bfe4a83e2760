/*
 * Bounds parsed from a range label; -1 marks an open side.
 */
package pl.zallavan.filter;

public final class RangeBounds {
    public long minValue;

    public long maxValue;
}
