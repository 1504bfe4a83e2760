package pl.zallavan.product;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Specification group.
 */
public final class SpecificationGroup {

	/** Group attributes. */
	private List<SpecificationAttribute> attributes;

	/** Group name. */
	private String name;

	/**
	 * Initializes specification group for provided name.
	 * 
	 * @param name
	 *            group name
	 */
	private SpecificationGroup(final String name) {
		this.name = name;
		// Attributes stay null here until the JSON constructor fills them in.
		this.attributes = null;
	}

	/**
	 * Initializes specification group from server json.
	 * 
	 * @param json
	 *            json deserialized server response
	 * 
	 * @throws JSONException
	 *             if there was a problem deserializing JSON structure
	 */
	public SpecificationGroup(final JSONObject json) throws JSONException {
		// "Name" and "Attributes" are both required; a missing key throws JSONException.
		this(json.getString("Name")); //$NON-NLS-1$
		final List<SpecificationAttribute> attributeGroups = new LinkedList<SpecificationAttribute>();
		final JSONArray attributeArr = json.getJSONArray("Attributes"); //$NON-NLS-1$
		// Attributes keep the JSON array order. A failure in any attribute aborts the whole group.
		for (int i = 0; i < attributeArr.length(); i++) {
			attributeGroups.add(new SpecificationAttribute(attributeArr
					.getJSONObject(i)));
		}
		this.attributes = attributeGroups;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the attributes
	 */
	public final List<SpecificationAttribute> getAttributes() {
		return this.attributes;
	}
}
