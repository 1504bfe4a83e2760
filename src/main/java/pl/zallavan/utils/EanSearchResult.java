/*
 * Holds a parsed EAN lookup response: a validity flag, an optional search source and the products
 * found. The JSON constructor reads IsValidEan, builds a SearchSource only when Source is present
 * and not null, and turns each Products entry into a Product.
 */
package pl.zallavan.utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.product.Product;

public final class EanSearchResult {

	private SearchSource source;
	private List<Product> products;
	private boolean valid;

	private EanSearchResult(boolean valid) {
		this.valid = valid;
		this.source = null;
		this.products = null;
	}

	public EanSearchResult(JSONObject eanResult) throws JSONException {
		this(eanResult.getBoolean("IsValidEan"));
		if (eanResult.has("Source") && !eanResult.isNull("Source"))
			this.source = new SearchSource(this, eanResult.optJSONObject("Source"));
		this.products = new LinkedList<Product>();
		// Products is required, so a missing key throws JSONException even when the EAN is
		// invalid; an empty array gives an empty list.
		JSONArray products = eanResult.getJSONArray("Products");
		for (int i = 0; i < products.length(); i++)
				this.products.add(new Product(products.getJSONObject(i), null));
	}

	public final boolean isValid() {
		return this.valid;
	}

	public final SearchSource getSource() {
		return this.source;
	}

	public final List<Product> getProducts() {
		return this.products;
	}
}
