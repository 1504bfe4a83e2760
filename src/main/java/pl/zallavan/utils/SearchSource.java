/*
 * Holds the Name and SearchText strings of an EAN result's Source object, plus a package-visible
 * link back to the owning EanSearchResult. Both keys are required, or the constructor throws
 * JSONException.
 */
package pl.zallavan.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchSource {
    final EanSearchResult result;
	private String name;
	private String searchText;
	
	private SearchSource(EanSearchResult result, String name, String searchText) {
	    this.result = result;
		this.name = name;
		this.searchText = searchText;
	}

	public SearchSource(EanSearchResult result, JSONObject source) throws JSONException {
		this(result, source.getString("Name"), source.getString("SearchText"));
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final String getSearchText() {
		return this.searchText;
	}
}
