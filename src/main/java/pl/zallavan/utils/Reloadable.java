/*
 * Single-method callback for objects that can redo their loading when reload is called.
 */
package pl.zallavan.utils;

public interface Reloadable {
    void reload();
}
