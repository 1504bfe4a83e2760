/*
 * Product that also carries a mutable flagged state, set by either constructor, changeable with
 * setFlagged and preserved by copy.
 */
package pl.zallavan.product;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.categories.Category;
import pl.zallavan.utils.ImageUrls;

/** product extended with a flag */
public final class FlaggedProduct extends Product {
	private boolean flagged;
	
	// TODO : use cloneable?
	/** A hard copy of a product, including the flag value */
	@Override
	public final Product copy() {
		// The constructor cannot take the bitmap, hasBitmap or ready state, so they are copied
		// afterwards; the bitmap reference is shared, so both products point to the same Bitmap
		// object.
		FlaggedProduct result = new FlaggedProduct(id, name, reviewsCount, 
				rating, hasFamilyReviews, priceMin, priceMax, shopsCount, category, mainPhoto, url,
				flagged, source);
		
		result.bitmap = bitmap;
		result.setUrl(getImageUrl());
		result.hasBitmap = hasBitmap;
		result.ready = ready;
		return result;
	}
	
	public FlaggedProduct(long id, String name, int reviewsCount, double rating,
			boolean hasFamilyReviews, double priceMin, double priceMax,
			int shopsCount, Category category, ImageUrls mainPhoto, String url, boolean flagged,
			ShopOffer source) {
		super(id, name, reviewsCount, rating, hasFamilyReviews, priceMin, priceMax,
				shopsCount, category, mainPhoto, url, source);
		this.flagged = flagged;
	}
	
	public FlaggedProduct(JSONObject json, boolean flagged) throws JSONException
	{
		// JSON-built products have no shop offer: source is passed as null.
		super(json, null);
		this.flagged = flagged;
	}
	
	public final void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public final boolean isFlagged() {
		return flagged;
	}

}
