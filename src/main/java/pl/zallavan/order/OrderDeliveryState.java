/*
 * Carries one order's delivery choices between screens: basket, account, chosen delivery method,
 * point of reception, addresses and amounts. It is filled from the delivery selection result
 * intent and resolves the chosen method against the basket's methods. It saves or restores the
 * choice through ProductUtils order preferences keyed by offer id.
 */
package pl.zallavan.order;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import pl.zallavan.account.model.UserAccount;
import pl.zallavan.utils.ProductUtils;

@SuppressWarnings("serial")
public final class OrderDeliveryState implements Serializable {

	public Basket basket;
	public UserAccount account;
	boolean confirmed = false;
	double price;
	DeliveryAddress billingAddress;
	DeliveryAddress deliveryAddress;
	long deliveryMethodId = 0;
	int deliveryType = DeliveryTypeCode.DELIVERY_TYPE_1;
	int paymentType = PaymentTypeCode.PAYMENT_TYPE_1;
	int quantity = 1;
	long pointOfReceptionId = -1;
	String pointOfReceptionName;
	long lastPointOfReceptionId = -1;
	long pricedReceptionPointId = -1;
	double receptionPointPrice;
	long offerId;
	String deliveryNote;
	double totalAmount;

	// Reads the chosen delivery method and point of reception from the intent.
	void readDeliveryResult(Intent intent) {
		// A missing method id becomes 0.
		deliveryMethodId = intent.getLongExtra(DeliveryTypeFragment.deliveryMethodIdxKey, 0);
		// The current point is the default, so a result without the extra, or with -1, keeps the
		// stored point.
		long resultPointId = intent.getLongExtra("pointOfReceptionId", pointOfReceptionId);
		if (resultPointId != -1) {
			pointOfReceptionId = resultPointId;
		}
		String resultPointName = intent.getStringExtra("pointOfReceptionString");
		if (resultPointName != null) {
			pointOfReceptionName = resultPointName;
		}
	}

	/**
	 * Needs basket to be set. Returns null when no basket method has deliveryMethodId, which
	 * includes the default of 0 unless some method has that id.
	 */
	public DeliveryMethod findSelectedDeliveryMethod() {
		for (DeliveryMethod deliveryMethod : basket.getDeliveryMethods()) {
			if (deliveryMethod.getId() == deliveryMethodId) {
				return deliveryMethod;
			}
		}
		return null;
	}

	public void saveToActivity(Activity activity) {
		// -1 stands for no delivery address.
		long idx = -1;
		if (deliveryAddress != null) {
			idx = deliveryAddress.getId();
		}
		ProductUtils.saveOrderPreferences(activity, offerId, deliveryMethodId, pointOfReceptionId, pointOfReceptionName, idx);
	}

	/**
	 * Restores only when the saved offer id equals offerId, so choices made for another offer are
	 * not applied. Returns the saved delivery address id, or -1 when nothing was restored.
	 */
	public long restoreFromActivity(Activity activity) {
		long restoredDeliveryAddressId = -1;
		final long orderedOfferId = ProductUtils.getOrderOfferId(activity);
		if (orderedOfferId == offerId) {
			deliveryMethodId = ProductUtils.getOrderMethodId(activity);
			pointOfReceptionId = ProductUtils.getOrderMethodPlaceId(activity);
			pointOfReceptionName = ProductUtils.getOrderMethodPlaceName(activity);
			restoredDeliveryAddressId = ProductUtils.getDeliveryAddressId(activity);
		}
		return restoredDeliveryAddressId;
	}
}
