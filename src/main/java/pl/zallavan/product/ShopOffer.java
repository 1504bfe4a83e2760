/*
 * Serializable description of one shop's offer for a product: shop name, logo URL, offer id, price
 * and points per transaction, built from a JSON object.
 */
package pl.zallavan.product;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

public final class ShopOffer implements Serializable {
	
	private ShopOffer(String shopName, String shopLogoUrl, long id,
			double price, int pointsForTransaction)
	{
		super();
		this.shopName = shopName;
		this.shopLogoUrl = shopLogoUrl;
		this.id = id;
		this.price = price;
		this.pointsForTransaction = pointsForTransaction;
	}

	// TODO: Proper setters, getters
	public ShopOffer(JSONObject json) throws JSONException
	{
		// Id and Price are required, and getLong or getDouble throw JSONException when absent;
		// PointsForTransaction defaults to 0 through optInt.
		this(ProductUtils.optStringOrNull(json, "ShopName"), ProductUtils.optStringOrNull(json, "ShopLogoUrl"),
				json.getLong("Id"), json.getDouble("Price"), json.optInt("PointsForTransaction"));
	}
	
	private String shopName;
	private String shopLogoUrl;
	private long id;
	private double price;
	private int pointsForTransaction;
	public final long getId() {
		return id;
	}
	public final double getPrice() {
		return price;
	}
	public final int getPointsForTransaction() {
		return pointsForTransaction;
	}
}
