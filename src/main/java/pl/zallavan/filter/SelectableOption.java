/*
 * A filter option with a mutable selected flag, unset by default.
 */
package pl.zallavan.filter;

final class SelectableOption extends FilterOption {
    public SelectableOption(int id, String name) {
        super(id, name);
    }

    public boolean selected = false;
}
