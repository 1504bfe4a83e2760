/*
 * A variant of a shop offer parsed from JSON, exposing the same OfferItem data as its parent
 * offer. Its JSON carries no shop, so shopId stays 0 until setShopId is called, which ProductOffer
 * does for each variant it parses. Required keys throw JSONException if missing, and
 * PointsForTransaction defaults to 0.
 */
package pl.zallavan.shops;

import org.json.JSONException;
import org.json.JSONObject;

import tr.ucuzu.R;

public final class ShopVariant implements OfferItem {
	private long id;
	private double price;
	private String name;
	private int availability;
	private boolean basketOffer;
	private String clickLink;
	private boolean bidding;
	private int points;
	private long shopId;

	private ShopVariant(long id, double price, String name, int availability, boolean basketOffer, String clickLink, boolean bidding,
			int points) {
		super();
		this.id = id;
		this.price = price;
		this.name = name;
		this.availability = availability;
		this.basketOffer = basketOffer;
		this.clickLink = clickLink;
		this.bidding = bidding;
		this.points = points;
	}

	public ShopVariant(JSONObject variant) throws JSONException {
		this(variant.getLong("Id"), variant.getDouble("Price"), variant.getString("Name"), variant.getInt("Availability"), variant
				.getBoolean("IsBasketOffer"), variant.getString("OfferClickLink"), variant.getBoolean("IsBidding"), variant
				.optInt("PointsForTransaction"));
	}

	@Override public final long getId() {
		return id;
	}

	@Override public final double getPrice() {
		return price;
	}

	@Override public final String getName() {
		return name;
	}

	/**
	 * Same code-to-resource mapping as the offer: 1, 3, 7 and 14 get their own text, and anything
	 * else reads as unavailable.
	 */
	public final int getAvailabilityText() {
		int text = R.string.unavailable;
		switch (availability) {
			case 1: {
				text = R.string.available;
				break;
			}
			case 3: {
				text = R.string.available3;
				break;
			}
			case 7: {
				text = R.string.available7;
				break;
			}
			case 14: {
				text = R.string.available14;
				break;
			}
		}
		return text;
	}

	@Override public final String getClickLink() {
		return clickLink;
	}

	@Override public final int getPoints() {
		return points;
	}

	@Override public final long getShopId() {
		return shopId;
	}

	public final void setShopId(long shopId) {
		this.shopId = shopId;
	}
}
