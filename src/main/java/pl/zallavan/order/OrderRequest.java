/*
 * Holds one order submission and builds its JSON body. Offers become an object that maps each
 * offer id to a quantity, and the contact, invoice and delivery fields are added beside it. A null
 * invoice address and the -1 point ids are written as JSON null.
 */
package pl.zallavan.order;

import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRequest {
	/**
	 * Each pair is an offer id and its quantity.
	 */
	private ArrayList<Pair<Long, Integer>> offers;
	private String email;
	private String phoneNumber;
	private boolean invoiceRequired;
	private AddressPayload shippingAddress;
	private AddressPayload invoiceAddress;
	private String invoiceNip;
	private long deliveryMethodId;
	/**
	 * -1 means no point was chosen; toJson writes JSON null for it.
	 */
	private long personalReceptionPointId;
	private long pointOfReceptionId;
	private String customerRemark;

	public OrderRequest(ArrayList<Pair<Long, Integer>> offers, String email, String phoneNumber, boolean invoiceRequired,
			AddressPayload shippingAddress, AddressPayload invoiceAddress, String invoiceNip, long deliveryMethodId,
			long personalReceptionPointId, long pointOfReceptionId, String customerRemark) {
		this.offers = offers;
		this.email = email;
		this.phoneNumber = phoneNumber;
		this.invoiceRequired = invoiceRequired;
		this.shippingAddress = shippingAddress;
		this.invoiceAddress = invoiceAddress;
		this.invoiceNip = invoiceNip;
		this.deliveryMethodId = deliveryMethodId;
		this.personalReceptionPointId = personalReceptionPointId;
		this.pointOfReceptionId = pointOfReceptionId;
		this.customerRemark = customerRemark;
	}

    public final JSONObject toJson() {
		JSONObject result = new JSONObject();

        try {
            JSONObject jsonOffers = new JSONObject();

            for (Pair<Long, Integer> offer : offers) {
                // The key is the id as text, so a repeated id keeps only the last quantity.
                // Example: the pair (42, 3) gives "42": 3.
                jsonOffers.put(String.valueOf(offer.first), offer.second);
            }

            result.put("Offers", jsonOffers);
            result.put("Email", this.email);
            result.put("PhoneNumber", this.phoneNumber);
            result.put("InvoiceRequired", this.invoiceRequired);
            // shippingAddress must be non-null here because toJson is called on it directly.
            result.put("ShippingAddress", this.shippingAddress.toJson());
            result.put("InvoiceAddress", this.invoiceAddress != null ? this.invoiceAddress.toJson() : JSONObject.NULL);
            result.put("InvoiceNIP", this.invoiceNip);
            result.put("DeliveryMethodId", this.deliveryMethodId);
            result.put("PersonalReceptionPointId", this.personalReceptionPointId == -1 ? JSONObject.NULL
                    : this.personalReceptionPointId);
            result.put("PointOfReceptionId", this.pointOfReceptionId == -1 ? JSONObject.NULL : this.pointOfReceptionId);
            result.put("CustomerRemark", this.customerRemark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return result;
	}
}
