package pl.zallavan.order;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.account.model.Address;

/**
 * Data from a basket summary.
 *
 */
public final class Basket implements Serializable {
	/**
	 * Fields must stay Serializable, since the whole basket is passed as an Intent extra.
	 */
	private Offer offer;
	private int points;
	private List<DeliveryMethod> deliveryMethods;
	private Address shippingData;

	/**
	 * Instantiates a new {@link Basket}.
	 * 
	 * @param offer - offer data
	 * @param points - points
	 * @param shippingData - address data
	 */
	private Basket(final Offer offer, final int points, final Address shippingData) {
		// deliveryMethods stays null here; only the JSON constructor fills it.
		this.offer = offer;
		this.points = points;
		this.deliveryMethods = null;
		this.shippingData = shippingData;
	}

	/**
	 * Converts JSON objects into nested data structures.
	 *
	 * @param basketJSON - a raw data to be parsed
	 *
	 * @throws JSONException on parse error
	 */
	public Basket(final JSONObject basketJSON) throws JSONException {
		// BasketOffer and DeliveryMethods are required, and getJSONObject/getJSONArray throw
		// JSONException when they are missing. PointsForTransaction defaults to 0. A missing or
		// JSON-null ShippingData gives a null address.
		this(new Offer(basketJSON.getJSONObject("BasketOffer")), basketJSON.optInt("PointsForTransaction"),
				(basketJSON.has("ShippingData") && !basketJSON.isNull("ShippingData")) ? new Address(basketJSON.getJSONObject("ShippingData")) : null); /* Read address data */
		final JSONArray deliveryMethods = basketJSON.getJSONArray("DeliveryMethods");
		// Keeps the array order; an empty array gives an empty list, never null.
		this.deliveryMethods = new LinkedList<>();
		for(int i = 0; i < deliveryMethods.length(); i++) {
			final JSONObject deliveryMethodJSON = deliveryMethods.getJSONObject(i);
			this.deliveryMethods.add(new DeliveryMethod(deliveryMethodJSON));
		}
	}

	/**
	 * Gets an {@link Offer}.
	 * 
	 * @return the offer
	 */
	public final Offer getOffer() {
		return this.offer;
	}

	/**
	 * Gets a number of points to be added.
	 * 
	 * @return the number of points
	 */
	public final int getPoints() {
		return this.points;
	}

	/**
	 * Gets the list of available {@link DeliveryMethod} options.
	 * 
	 * @return the list of {@link DeliveryMethod}
	 */
	public final List<DeliveryMethod> getDeliveryMethods() {
		// Returns the internal list itself, so changes by callers affect this basket.
		return this.deliveryMethods;
	}

	/**
	 * Gets the basket {@link Address}.
	 * @return the basket {@link Address}
	 */
	public final Address getShippingData() {
		return shippingData;
	}

	/**
	 * Updates the basket {@link Address}.
	 * @param shippingData the new basket {@link Address}
	 */
	public final void setShippingData(final Address shippingData) {
		this.shippingData = shippingData;
	}
}
