/*
 * Summary of a shop built either from plain values or from a JSON object whose keys map one to one
 * onto the constructor's parameters, on top of CachedImage.
 */
package pl.zallavan.shops;

import org.json.JSONException;
import org.json.JSONObject;

import pl.ixdavia.common.CachedImage;

public class ShopSummary extends CachedImage
{
  private long id;
  private String name;
  private String logoUrl;
  private float rating;
  private int reviewsCount;
  private boolean trusted;
  private boolean hasPok;

  public ShopSummary(long id, String name, String logoUrl, float rating, int reviewsCount, boolean trusted, boolean hasPok) {
    this.id = id;
    this.name = name;
    this.logoUrl = logoUrl;
    this.rating = rating;
    this.reviewsCount = reviewsCount;
    this.trusted = trusted;
    this.hasPok = hasPok;
  }

  public ShopSummary(JSONObject o) throws JSONException {
    // Every key is required: a missing key or a wrong type makes the JSON getter throw
    // JSONException. Rating is read as a double and narrowed to float.
    this(o.getLong("Id"), o.getString("Name"), o.getString("LogoUrl"), (float)o.getDouble("Rating"),
            o.getInt("ReviewsCount"), o.getBoolean("IsTrusted"), o.getBoolean("HasPOK"));
  }

  public final long getId() {
    return this.id;
  }

  public final String getName() {
    return this.name;
  }

  public final String getLogoUrl() {
    return this.logoUrl;
  }

  /**
   * The stored float widens to double here.
   */
  public final double getRating() {
    return this.rating;
  }

  public final int getReviewsCount() {
    return this.reviewsCount;
  }

  public final boolean isTrusted() {
    return this.trusted;
  }
}
