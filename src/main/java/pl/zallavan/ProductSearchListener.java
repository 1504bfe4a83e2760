package pl.zallavan;

/**
 * Told by the product search tasks whether a search found anything and whether the server used a
 * suggested phrase instead of the typed one.
 */
public interface ProductSearchListener {

	void setResultsFound(boolean found);

	void showSuggestion(boolean suggestionUsed, String phrase);
}
