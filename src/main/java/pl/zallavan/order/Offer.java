/*
 * Serializable value object for one shop offer, filled from a JSON object by the public
 * constructor and read through getters.
 */
package pl.zallavan.order;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

public final class Offer
		implements Serializable {
	private String offerName;
	/**
	 * The price is read with getDouble, so a numeric string such as "12.5" is accepted as well as
	 * a number.
	 */
	private double price;
	private long shopId;
	private String shopName;
	private long productId;
	private String offerDescription;
	private String offerImage;
	private int availability;
	private String shopRegulationUrl;

	/**
	 * Private, so outside code can only build an Offer through the JSON constructor.
	 */
	private Offer(String offerName, double price, long shopId, String shopName,
	              long productId, String offerDescription, String offerImage,
	              int availability, String shopRegulationUrl) {
		this.offerName = offerName;
		this.price = price;
		this.shopId = shopId;
		this.shopName = shopName;
		this.productId = productId;
		this.offerDescription = offerDescription;
		this.offerImage = offerImage;
		this.availability = availability;
		this.shopRegulationUrl = shopRegulationUrl;
	}

	/**
	 * The required keys are read with getString, getDouble, getLong and getInt, which throw
	 * JSONException when a key is missing or has the wrong type. OfferDescription and OfferImage
	 * go through ProductUtils.optStringOrNull and may be absent.
	 */
	public Offer(JSONObject offer)
			throws JSONException {
		this(offer.getString("OfferName"), offer.getDouble("Price"),
				offer.getLong("ShopId"), offer.getString("ShopName"),
				offer.getLong("ProductId"), ProductUtils.optStringOrNull(offer, "OfferDescription"),
				ProductUtils.optStringOrNull(offer, "OfferImage"),
				offer.getInt("Availability"), offer.getString("ShopRegulationUrl"));
	}

	public final String getOfferName() {
		return offerName;
	}

	public final double getPrice() {
		return price;
	}

	public final long getShopId() {
		return shopId;
	}

	public final String getShopName() {
		return shopName;
	}

	public final String getOfferDescription() {
		return offerDescription;
	}

	public final String getOfferImage() {
		return offerImage;
	}

	public final int getAvailability() {
		return availability;
	}

	public final String getShopRegulationUrl() {
		return shopRegulationUrl;
	}
}
