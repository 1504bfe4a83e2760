package pl.zallavan.shops;

import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

/**
 * Shop address read from JSON keys Street, ZipCode, City and Country; missing keys become null.
 */
public final class Address {

	private String street;
	private String zipCode;
	private String city;
	private String country;
	
	private Address(String street, String zipCode, String city, String country) {
		this.street = street;
		this.zipCode = zipCode;
		this.city = city;
		this.country = country;
	}
	/**
	* @param addressNode JSONObject with shop’s address.
	*/
	public Address(JSONObject addressNode) {
		this(ProductUtils.optStringOrNull(addressNode, "Street"), ProductUtils.optStringOrNull(addressNode, "ZipCode"),
				ProductUtils.optStringOrNull(addressNode, "City"), ProductUtils.optStringOrNull(addressNode, "Country"));
	}
	/**
	* Getter for {@link Address} street.
	* @return (String) street
	 */
	public final String getStreet() {
		return street;
	}
	/**
	* Getter for {@link Address} zip code.
	* @return (String) zip code 
	 */
	public final String getZipCode() {
		return zipCode;
	}
	/**
	* Getter for {@link Address} city.
	* @return (String) city 
	 */
	public final String getCity() {
		return city;
	}
	public final String toMultiLineString() {
		// A null part is left out, but the newline is always there: street "A", no zip, city "B"
		// gives "A\n B".
		return (street != null ? street : "") + (zipCode != null ? "\n" + zipCode : "\n") + (city != null ? " "+city : "");
	}
	
	/**
	* Builds a string with short (street + city) address.
	* @return (String) short address 
	 */
	public final String toShortString() {
		String descr = "";
		if (street != null && street.length() > 0) {
			descr += street; 
		}
		if (city != null && city.length() > 0) {
			descr += (descr.length() > 0 ? ", " : "") + city;
		}
		return descr;
	}
}
