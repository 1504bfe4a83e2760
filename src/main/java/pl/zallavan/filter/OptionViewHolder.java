/*
 * Caches the checkbox of one recycled list row so getView need not look it up again.
 */
package pl.zallavan.filter;

import android.widget.CheckBox;

public final class OptionViewHolder {
    protected OptionViewHolder(FilterOptionAdapter filterOptionAdapter) {
        owner = filterOptionAdapter;
    }

    CheckBox checkBox;
    final FilterOptionAdapter owner;
}
