/*
 * Parses one ordered offer's name, optional image, quantity and price from JSON. OfferName,
 * Quantity and Price are required and throw JSONException when absent, while OfferImage is read
 * through ProductUtils.optStringOrNull.
 */
package pl.zallavan.account.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

/**
 * Serializable because Order, which is Serializable, keeps a list of these.
 */
public final class OrderItem implements Serializable {

	private String offerName, offerImage;
    private double price;
    private int quantity;

    private OrderItem(String offerName, String offerImage, int quantity, double price) {
        this.offerName = offerName;
        this.offerImage = offerImage;
        this.quantity = quantity;
        this.price = price;
    }

    public OrderItem(JSONObject jItem) throws JSONException {
    	this(jItem.getString("OfferName"),
	    		ProductUtils.optStringOrNull(jItem, "OfferImage"),
	    		jItem.getInt("Quantity"),
	    		jItem.getDouble("Price") );
    }
    
    public final String getOfferName() {
        return offerName;
    }

    public final String getOfferImage() {
        return offerImage;
    }

    public final int getQuantity() {
        return quantity;
    }

    public final double getPrice() {
        return price;
    }
}
