/*
 * Parses a shop's optional trusted-review block: the review count, the delivery time as text, and
 * counts of whole deliveries and of cancellations by the customer or by the shop. Every key is
 * required, so a missing one throws JSONException.
 */
package pl.zallavan.shops;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrustedStatistics {
	final ShopDetails shopDetails;
	private int reviewsCount;
	private String deliveryTime;
	private int deliveredWhole;
	private int cancelledByCustomer;
	private int cancelledByShop;

	public TrustedStatistics(ShopDetails shopDetails, JSONObject trustedStatistics) throws JSONException {
		this.shopDetails = shopDetails;
		reviewsCount = trustedStatistics.getInt("ReviewsCount");
		deliveryTime = trustedStatistics.getString("DeliveryTime");

		deliveredWhole = trustedStatistics.getInt("DeliveredWhole");
		cancelledByCustomer = trustedStatistics.getInt("CancelledByCustomer");
		cancelledByShop = trustedStatistics.getInt("CancelledByShop");

	}
}
