/*
 * Parses one shop offer from JSON into an OfferItem that also carries its shop summary,
 * availability code, variants and category. Required keys are read with get, so a missing one
 * throws JSONException; PointsForTransaction uses optInt and defaults to 0. Each parsed variant is
 * given this offer's shop id, because ShopVariant reads none from its own JSON.
 * copyWithoutVariants gives the same offer with an empty variant list.
 */
package pl.zallavan.shops;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.ucuzu.R;
import pl.ixdavia.common.CachedImage;

public final class ProductOffer extends CachedImage implements OfferItem {
	private long id;
	private double price;
	private String name;
	private ShopSummary shop;
	private int availability;
	private boolean basketOffer;
	private String clickLink;
	private boolean bidding;
	private int points;
	/**
	 * Null only until the JSON constructor's loop below builds it; copies get an empty list.
	 */
	private ArrayList<ShopVariant> variants;
	/**
	 * Set only by the JSON constructor; copyWithoutVariants leaves it 0.
	 */
	private long categoryId;

	private ProductOffer(long id, double price, String name, ShopSummary shop, int availability, boolean basketOffer, String clickLink,
			boolean bidding, int points, ArrayList<ShopVariant> variants) {
		super();
		this.id = id;
		this.price = price;
		this.name = name;
		this.shop = shop;
		this.availability = availability;
		this.basketOffer = basketOffer;
		this.clickLink = clickLink;
		this.bidding = bidding;
		this.points = points;
		this.variants = variants;
	}

	public ProductOffer(JSONObject offer, long categoryId) throws JSONException {
		this(offer.getLong("Id"), offer.getDouble("Price"), offer.getString("Name"), new ShopSummary(offer.getJSONObject("Shop")),
				offer.getInt("Availability"), offer.getBoolean("IsBasketOffer"), offer.getString("OfferClickLink"), offer
						.getBoolean("IsBidding"), offer.optInt("PointsForTransaction"), null);

		this.categoryId = categoryId;

		// Variants is required: a missing array throws, while an empty one gives an empty list.
		JSONArray variants = offer.getJSONArray("Variants");
		this.variants = new ArrayList<ShopVariant>();
		for (int i = 0; i < variants.length(); i++) {
			JSONObject variantObject = variants.getJSONObject(i);
			ShopVariant variant = new ShopVariant(variantObject);
			// shop was already set by this(...) above, so its id is available here.
			variant.setShopId(shop.getId());

			this.variants.add(variant);
		}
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

	public final ShopSummary getShop() {
		return shop;
	}

	/**
	 * Maps the availability code to a string resource: 1, 3, 7 and 14 have their own texts, and
	 * any other value, 0 or negative included, falls back to unavailable.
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

	public final boolean isBidding() {
		return bidding;
	}

	public final ArrayList<ShopVariant> getVariants() {
		return variants;
	}

	@Override public final int getPoints() {
		return points;
	}

	@Override public final long getShopId() {
		return shop.getId();
	}

	public final long getCategoryId() {
		return categoryId;
	}

	public final ProductOffer copyWithoutVariants() {
		return new ProductOffer(id, price, name, shop, availability, basketOffer, clickLink, bidding, points,
				new ArrayList<ShopVariant>());
	}
}
