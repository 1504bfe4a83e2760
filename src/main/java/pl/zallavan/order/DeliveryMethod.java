/*
 * Holds one delivery option parsed from a JSON object and answers display questions about it. It
 * tells whether the method is a post delivery, shows a "from" price or opens sub-options, and
 * which payment title and map marker to use. It is Serializable so it can travel in an Intent
 * extra to MapPlaceSelectorActivity.
 */
package pl.zallavan.order;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;
import tr.ucuzu.R;

@SuppressWarnings("serial")
public final class DeliveryMethod implements Serializable {

	private long id;
	private String name;
	private String description;
	private double price;
	private int paymentType;
	private int deliveryType;
	private int bonusPoints;

	private DeliveryMethod(long id, String name, String description, double price, int paymentType, int deliveryType, int bonusPoints) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.price = price;
		this.paymentType = paymentType;
		this.deliveryType = deliveryType;
		this.bonusPoints = bonusPoints;
	}

	public DeliveryMethod(JSONObject object) throws JSONException {
		// PaymentType and DeliveryType arrive as zero-based indexes into the code tables. A JSON
		// PaymentType of 2 becomes PAYMENT_TYPE_3 (3), and a DeliveryType of 9 becomes
		// DELIVERY_TYPE_10 (10). PaymentType must be 0 to 3 and DeliveryType 0 to 10, or the array
		// index throws. BonusPoints defaults to 0 when absent, and Description may be null.
		this(object.getLong("Id"), object.getString("Name"), ProductUtils.optStringOrNull(object, "Description"), object.getDouble("Price"), 
				PaymentTypeCode.getAll()[object.getInt("PaymentType")],
				DeliveryTypeCode.getAll()[object.getInt("DeliveryType")], object.optInt("BonusPoints"));
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public double getPrice() {
		return price;
	}

	public int getDeliveryType() {
		return deliveryType;
	}

	public int getBonusPoints() {
		return bonusPoints;
	}

	public boolean isPostDelivery() {
		return deliveryType == DeliveryTypeCode.DELIVERY_TYPE_10;
	}

	public boolean hasPriceFrom() {
		return deliveryType == DeliveryTypeCode.DELIVERY_TYPE_2;
	}

	/**
	 * Type 2 and type 10 methods need a further choice, which the click listener opens as a map
	 * selector.
	 */
	public boolean hasSubOptions() {
		return deliveryType == DeliveryTypeCode.DELIVERY_TYPE_2
				|| deliveryType == DeliveryTypeCode.DELIVERY_TYPE_10;
	}

	/**
	 * Static so that callers can title a payment type code without a DeliveryMethod. Any code
	 * outside 2 to 4, including type 1, gets paymentUndef.
	 */
	public static int getPaymentTitleResource(int paymentType) {
		int res = R.string.paymentUndef;
		switch (paymentType) {
			case PaymentTypeCode.PAYMENT_TYPE_2:
				res = R.string.paymentTransfer;
				break;
			case PaymentTypeCode.PAYMENT_TYPE_3:
				res = R.string.paymentCashOnDelivery;
				break;
			case PaymentTypeCode.PAYMENT_TYPE_4:
				res = R.string.paymentCard;
				break;
			case PaymentTypeCode.PAYMENT_TYPE_1:
			default:
				break;
		}
		return res;
	}

	/**
	 * A post-delivery method gets a gold marker when its paymentType is type 3 and a gray one
	 * otherwise. Every other method uses the plain marker.
	 */
	public int getMarkerResource() {
		if (isPostDelivery()) {
			return paymentType == PaymentTypeCode.PAYMENT_TYPE_3 ? R.drawable.marker_post_gold : R.drawable.marker_post_gray;
		} else {
			return R.drawable.marker;
		}
	}
}
