/*
 * Builds the JSON address body from either a delivery address or invoice preferences, mapping each
 * source's getters onto the same six fields. toJson writes those fields under fixed key names.
 */
package pl.zallavan.order;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddressPayload {
	
	protected String firstName;
	protected String lastName;
	protected String street;
	protected String postCode;
	protected String city;
	protected String companyName;
	
	public AddressPayload(DeliveryAddress address) {
		firstName = address.getFirstName();
		lastName = address.getSurname();
		street = address.getStreetAndNumber();
		postCode = address.getPostalCode();
		city = address.getTown();
		// A delivery address has no company.
		companyName = null;
	}

	public AddressPayload(InvoicePreferences holder) {
		firstName = holder.getFirstname();
		lastName = holder.getSurname();
		street = holder.getStreet();
		postCode = holder.getPostcode();
		city = holder.getCity();
		companyName = holder.getCompany();
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			// org.json drops a key whose value is null, so CompanyName is absent for delivery
			// addresses, and any other null field is left out too. A JSONException is only
			// printed, and the partly filled object is still returned.
			obj.put("FirstName", firstName);
			obj.put("LastName", lastName);
			obj.put("StreetAndNumber", street);
			obj.put("PostCode", postCode);
			obj.put("City", city);
			obj.put("CompanyName", companyName);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return obj;
	}
}
