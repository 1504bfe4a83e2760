/*
 * Callback for a chosen suggestion: insert it into the field, or search directly.
 */
package pl.zallavan.search;

public interface SuggestionListener {
    public abstract void onSuggestionSelected(String query, boolean insert);
}
