/*
 * Orders search entries newest first by their date field: a later date sorts before an earlier one
 * and equal dates compare as 0. Both arguments must be SearchItem instances.
 */
package pl.zallavan.search;

import java.util.Comparator;

final class RecentFirstComparator
        implements Comparator<Object> {
        final SuggestionProvider provider;

    RecentFirstComparator(SuggestionProvider provider) {
        this.provider = provider;
            }

    @Override
    public final int compare(Object entry1, Object entry2) {
        if (((SearchItem)entry1).date.before(((SearchItem)entry2).date))
            return 1;
        if (((SearchItem)entry1).date.after(((SearchItem)entry2).date))
            return -1;
        return 0;
    }
}
