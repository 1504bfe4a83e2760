package pl.zallavan.product;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

/**
 * Description and specification for product.
 */
public final class ProductDescription {

	/** Product descriptin. */
	private String description;

	/** Specifications collection. */
	private List<SpecificationGroup> specifications;

	/** Id of the described product. */
	private Long productId;

	/**
	 * @param productId
	 *            id of product whose description it is
	 * @param description
	 *            string description for a product
	 */
	private ProductDescription(final long productId, final String description) {
		this.description = description;
		// Specifications stay null here; only the JSON constructor fills them in.
		this.specifications = null;
		this.productId = productId;
	}

	/**
	 * Initializes from json.
	 * 
	 * @param productId
	 *            id of product whose description it is
	 * @param json
	 *            json deserialized server response
	 * 
	 * @throws JSONException
	 *             if there was a problem deserializing JSON structure
	 */
	public ProductDescription(final long productId, final JSONObject json)
			throws JSONException {
		// "Description" is optional and may become null. "Specification" is required: getJSONArray
		// throws JSONException when it is missing or not an array.
		this(productId, ProductUtils.optStringOrNull(json,
				"Description")); //$NON-NLS-1$
		final List<SpecificationGroup> specGroups = new LinkedList<SpecificationGroup>();
		final JSONArray specArr = json.getJSONArray("Specification"); //$NON-NLS-1$
		// Groups keep the JSON array order. One malformed group makes the whole description fail.
		for (int i = 0; i < specArr.length(); i++) {
			specGroups.add(new SpecificationGroup(specArr.getJSONObject(i)));
		}
		this.specifications = specGroups;
	}

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return this.description;
	}

	/**
	 * @return the specifications
	 */
	public final List<SpecificationGroup> getSpecifications() {
		return this.specifications;
	}
}
