package pl.zallavan.product;

import org.json.JSONException;
import org.json.JSONObject;

/** Specification attribute. */
public final class SpecificationAttribute {

	/** Attribute name. */
	private String name;

	/** Attribute value. */
	private String value;

	/**
	 * Initializes attribute for provided arguments.
	 * 
	 * @param name
	 *            attribute name
	 * @param value
	 *            attribute value
	 */
	private SpecificationAttribute(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Initializes attribute from json.
	 * 
	 * @param json
	 *            json deserialized server response
	 * 
	 * @throws JSONException
	 *             if there was a problem deserializing JSON structure
	 */
	public SpecificationAttribute(final JSONObject json) throws JSONException {
		// "Name" and "Value" are both required; getString throws JSONException when either key is
		// missing.
		this(json.getString("Name"), json.getString("Value")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * @return the value
	 */
	public final String getValue() {
		return this.value;
	}
}
