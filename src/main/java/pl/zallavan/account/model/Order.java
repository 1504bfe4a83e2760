/*
 * Parses one order, with its items, from a JSON object, and maps numeric order states to a color
 * resource and a label resource. The class is Serializable, so its item list holds OrderItem
 * entries, which are Serializable too. The private constructor leaves items null and the JSON
 * constructor fills it. The JSON constructor throws JSONException when OrderId, CreatedDate,
 * TotalPrice, OrderState or Items is missing.
 */
package pl.zallavan.account.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.ucuzu.R;

public final class Order implements Serializable {

	private String orderId, createdDate;
	private double totalPrice;
    private List<OrderItem> items;
	private int state;
	
    private Order(String orderId, String createdDate, double totalPrice, int state) {
    	this.orderId = orderId;
    	this.createdDate = createdDate;
    	this.items = null;
    	this.totalPrice = totalPrice;
    	this.state = state;
    }
    	
    public Order(JSONObject jOrder) throws JSONException {
    	this(jOrder.getString("OrderId"),
    			jOrder.getString("CreatedDate"),
	    		jOrder.getDouble("TotalPrice"),
	    		jOrder.getInt("OrderState"));

        this.items = new ArrayList<OrderItem>();
        JSONArray jItems = jOrder.getJSONArray("Items");
        for (int i = 0; i < jItems.length(); i++)
            items.add(new OrderItem(jItems.getJSONObject(i)));
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getCreatedDate() {
        return createdDate;
    }

    public final List<OrderItem> getItems() {
        return items;
    }
    
    public final int getState() {
    	return state;
    }

    /**
     * Only states 50 and 60 get their own colors; every other value, unknown ones included, stays
     * gray.
     */
    public static int getStateColor(int state)
    {
    	int color = R.color.gray;
    	switch (state)
    	{
    		case 50:
    			color = R.color.greenlight_color;
    			break;
    			
    		case 60:
    			color = R.color.redlight_color;
    			break;
    	}
    	
    	return color;
    }
    
    /**
     * States 10 and 15 share one label. Any value other than 10, 15, 20, 30, 40, 50 or 60 returns
     * R.string.empty.
     */
    public static int getStateLabel(int state)
    {
    	int label = R.string.empty;
    	switch (state)
    	{
    		case 10:
    		case 15:
    			label = R.string.awaitingPaymentInfo;
    			break;
    			
    		case 20:
    			label = R.string.awaitingPayment;
    			break;
    			
    		case 30:
    			label = R.string.awaitingRealization;
    			break;
    			
    		case 40:
    			label = R.string.duringRealization;
    			break;
    			
    		case 50:
    			label = R.string.finished;
    			break;
    			
    		case 60:
    			label = R.string.cancelled;
    			break;
    	}
    	
    	return label;
    }
}
