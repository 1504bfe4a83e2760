/*
 * Extends the shop summary with contact data, address and review statistics parsed from a
 * shop-detail JSON object. The public constructor first passes the scalar fields through the
 * private constructor, which sets every nested object to null, and then parses Address and
 * ReviewsStatistics, both required. Phone numbers and the logo URL go through optStringOrNull,
 * while Url is read with getString and must be present.
 */
package pl.zallavan.shops;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

public final class ShopDetails extends ShopSummary {
	private String url;
	private Address address;
	private String phone;
	private String cellPhone;
	private String callCenter;
	private ReviewStatistics reviewStatistics;
	private TrustedStatistics trustedStatistics;

	public ShopDetails(JSONObject shopDetail) throws JSONException {
		this(shopDetail.getLong("Id"), shopDetail.getString("Name"), ProductUtils.optStringOrNull(shopDetail, "LogoUrl"),
				(float) shopDetail.getDouble("Rating"), shopDetail.getInt("ReviewsCount"), shopDetail.getBoolean("IsTrusted"),
				shopDetail.getBoolean("HasPOK"), shopDetail.getString("Url"), ProductUtils.optStringOrNull(shopDetail, "Phone"),
				ProductUtils.optStringOrNull(shopDetail, "CellPhone"), ProductUtils.optStringOrNull(shopDetail, "CallCenter"));

		address = new Address(shopDetail.getJSONObject("Address"));
		// Passing this lets the statistics refer back to the shop while it is still being built.
		reviewStatistics = new ReviewStatistics(this, shopDetail.getJSONObject("ReviewsStatistics"));

		// An absent key or an explicit JSON null leaves trustedStatistics null.
		if (shopDetail.has("TrustedReviewsStatistics") && !shopDetail.isNull("TrustedReviewsStatistics"))
			trustedStatistics = new TrustedStatistics(this, shopDetail.optJSONObject("TrustedReviewsStatistics"));
	}

	private ShopDetails(long id, String name, String logoUrl, float rating, int reviewsCount, boolean IsTrusted, boolean HasPok,
			String url, String phone, String cellPhone, String callCenter) {
		super(id, name, logoUrl, rating, reviewsCount, IsTrusted, HasPok);

		this.url = url;
		this.address = null;
		this.phone = phone;
		this.cellPhone = cellPhone;
		this.callCenter = callCenter;

		reviewStatistics = null;
		trustedStatistics = null;
	}

	public final String getWebsite() {
		return url;
	}

	public final Address getAddress() {
		return address;
	}

	public final String getPhone() {
		return phone;
	}

	public final String getCellPhone() {
		return cellPhone;
	}

	public final String getCallCenter() {
		return callCenter;
	}

	public final ReviewStatistics getReviewStatistics() {
		return reviewStatistics;
	}
}
