/*
 * Holds one search result parsed from JSON: the text from SearchText, the count from ProductsCount
 * (0 when absent, per optInt) and a Category only when Category is a JSON object, else null.
 */
package pl.zallavan.search;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.categories.Category;
import pl.zallavan.utils.ProductUtils;

public final class SearchResult {
    int productsCount;
    String searchText;
    Category category;

    private SearchResult(String searchText, int productsCount, Category category) {
        this.searchText = searchText;
        this.productsCount = productsCount;
        this.category = category;
    }

    public SearchResult(JSONObject searchResultJson) throws JSONException {
        this(ProductUtils.optStringOrNull(searchResultJson, "SearchText"), searchResultJson.optInt("ProductsCount"), searchResultJson.optJSONObject("Category") != null ? new Category(searchResultJson.getJSONObject("Category"), null) : null);
    }
}
