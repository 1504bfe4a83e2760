/*
 * Parses an order's header from JSON: dates, state, totals, payment type, item count and points,
 * plus an optional list of SubOrder entries. Required keys are read with the get methods and throw
 * JSONException when absent. PointsForTransaction uses optInt, so a missing value becomes 0.
 */
package pl.zallavan.account.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.order.PaymentTypeCode;

public final class OrderSummary {

	private String createdDate, orderId;
	private int state, paymentType, itemsCount, pointsForTransaction;
	private double totalPrice, deliveryCost;
	private ArrayList<SubOrder> subOrders;
	
	private OrderSummary(String createdDate, String orderId, int state,
			double totalPrice, double deliveryCost, int paymentType,
			int itemsCount, int pointsForTransaction)
	{
    	this.createdDate = createdDate;
    	this.orderId = orderId;
    	this.state = state;
    	this.totalPrice = totalPrice;
    	this.deliveryCost = deliveryCost;
    	this.paymentType = paymentType;
    	this.itemsCount = itemsCount;
    	this.pointsForTransaction = pointsForTransaction;
    	this.subOrders = null;
	}
	
    public OrderSummary(JSONObject jSubOrder) throws JSONException
    {
    	this(jSubOrder.getString("CreatedDate"), jSubOrder.getString("OrderId"),
    			jSubOrder.getInt("OrderState"), 
    			jSubOrder.getDouble("TotalPrice"),
    			jSubOrder.getDouble("DeliveryCost"),
    			PaymentTypeCode.getAll()[jSubOrder.getInt("PaymentType")],
    			jSubOrder.getInt("ItemsCount"),
    			jSubOrder.optInt("PointsForTransaction") );
    	
        JSONArray jArray = jSubOrder.optJSONArray("SubOrders");
        // subOrders stays null, not empty, when "SubOrders" is absent or not an array, so callers
        // must check for null.
        if (jArray != null)
        {
            this.subOrders = new ArrayList<SubOrder>();
            for (int i = 0; i < jArray.length(); i++)
            	subOrders.add(new SubOrder(jArray.getJSONObject(i)));
        }    
    }

	public final String getCreatedDate() {
		return createdDate;
	}

	public final int getState() {
		return state;
	}

	public final double getTotalPrice() {
		return totalPrice;
	}

	public final double getDeliveryCost() {
		return deliveryCost;
	}

	public final int getPaymentType() {
		return paymentType;
	}

	public final int getItemsCount() {
		return itemsCount;
	}

	public final int getPointsForTransaction() {
		return pointsForTransaction;
	}
	
	public final ArrayList<SubOrder> getSubOrders() {
		return subOrders;
	}
}
