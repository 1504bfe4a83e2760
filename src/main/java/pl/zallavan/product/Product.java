/*
 * Product summary model that extends CachedImage, so each product also carries the image URL,
 * bitmap and readiness flags for its thumbnail. It can be built from plain values, from an id
 * alone or from a JSON object. copy produces a new instance that shares the same field objects and
 * image state. In the value and JSON constructors, the thumbnail URL comes from the small size of
 * the main photo when one is given.
 */
package pl.zallavan.product;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import pl.ixdavia.common.CachedImage;
import pl.zallavan.categories.Category;
import pl.zallavan.utils.ImageUrls;
import pl.zallavan.utils.ProductUtils;

public class Product extends CachedImage {
	protected long id;
	protected String name;
	protected int reviewsCount;
	protected double rating;
	protected boolean hasFamilyReviews;
	protected double priceMin;
	protected double priceMax;
	protected int shopsCount;
	protected Category category;
	protected ImageUrls mainPhoto;
	protected String url;
	protected ShopOffer source;
	
	public Product (long id,
	String name,
	int reviewsCount,
	double rating,
	boolean hasFamilyReviews,
	double priceMin,
	double priceMax,
	int shopsCount,
	Category category,
	ImageUrls mainPhoto,
	String url,
	ShopOffer source) {
		super();
		this.id = id;
		this.name = name;
		this.reviewsCount = reviewsCount;
		this.rating = rating;
		this.hasFamilyReviews = hasFamilyReviews;
		this.priceMin = priceMin;
		this.priceMax = priceMax;
		this.shopsCount = shopsCount;
		this.category = category;
		this.mainPhoto = mainPhoto;
		this.url = url;
		// A malformed small-photo URL is ignored and leaves the image URL unset.
		if(mainPhoto != null) {
			try {
				setUrl(new URL(mainPhoto.getSmall()));
			} catch (MalformedURLException e) {
			}
		}
		this.source = source;
	}
	
	public final ShopOffer getSource() {
		return source;
	}
	
	/**
	 * Only the id is set; all other fields keep their Java defaults (null, 0, false).
	 */
	public Product(long id) {
		super();
		this.id = id;
	}
	
	/**
	 * Id, ReviewsCount, Rating, HasFamilyReviews, PriceMin, PriceMax, ShopsCount and Url are
	 * required, and a missing or mistyped one throws JSONException; Name and Category may be
	 * absent.
	 */
	public Product(JSONObject json, ShopOffer source) throws JSONException {
		this(json.getLong("Id"),
				ProductUtils.optStringOrNull(json, "Name"),
				json.getInt("ReviewsCount"),
				json.getDouble("Rating"),
				json.getBoolean("HasFamilyReviews"),
				json.getDouble("PriceMin"),
				json.getDouble("PriceMax"),
				json.getInt("ShopsCount"),
				new Category(json.optJSONObject("Category"), null),
				null,
				json.getString("Url"),
				source);
		// The photo is passed as null to the constructor above and is set here only when the key
		// exists and is not JSON null.
		if (json.has("MainPhoto") && !json.isNull("MainPhoto"))
		{
			JSONObject photo = json.getJSONObject("MainPhoto");
			mainPhoto = new ImageUrls(photo);
			try {
				if(mainPhoto != null) {
					setUrl(new URL(mainPhoto.getSmall()));
				}
			} catch (MalformedURLException e) {
			}
		}
	}

	public final long getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final int getReviewsCount() {
		return reviewsCount;
	}

	public final double getRating() {
		return rating;
	}

	public final boolean hasFamilyReviews() {
		return hasFamilyReviews;
	}

	public final double getPriceMin() {
		return priceMin;
	}

	public final double getPriceMax() {
		return priceMax;
	}
	
	public final int getShopsCount() {
		return shopsCount;
	}
	
	public final Category getCategory() {
		return category;
	}
	
	public final ImageUrls getMainPhoto() {
		return mainPhoto;
	}
	
	public final String getUrl() {
		return url;
	}
	
	/**
	 * Shallow copy: category, photo, source and bitmap are shared references, and the image URL is
	 * taken from this product's getImageUrl, overriding the one derived from the main photo.
	 */
	public Product copy() {
		Product product = new Product(id,
		name,
		reviewsCount,
		rating,
		hasFamilyReviews,
		priceMin,
		priceMax,
		shopsCount,
		category,
		mainPhoto,
		url,
		source);
		product.bitmap = this.bitmap;
		product.setUrl(this.getImageUrl());
		product.hasBitmap = this.hasBitmap;
		product.ready = this.ready;
		return product;
	}
}
