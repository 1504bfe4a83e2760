/*
 * Empty marker interface with no methods to implement.
 */
package pl.zallavan.utils;

public interface ExpandHeightListener {}
