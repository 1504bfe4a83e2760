/*
 * Parses one shop's part of an order: its id, delivery cost and method, shop details, state and
 * items. The JSON constructor builds a nested ShopInfo from "AccountOrderShopInfo" and an
 * OrderItem for each entry of "Items". A missing Id, DeliveryMethod, shop object, OrderState or
 * Items array throws JSONException.
 */
package pl.zallavan.account.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubOrder {

	private String id;
	private ArrayList<OrderItem> items;
	private int state;
	private ShopInfo shopInfo;
	private String deliveryMethod;
	private double deliveryCost;
	
	private SubOrder(String id, double deliveryCost, String deliveryMethod, ShopInfo shopInfo, int state) {
		this.id = id;
		this.deliveryCost = deliveryCost;
		this.deliveryMethod = deliveryMethod;
		this.shopInfo = shopInfo;
		this.state = state;
		this.items = null;
	}
	
    public SubOrder(JSONObject jSubOrder) throws JSONException
    {
    	this(jSubOrder.getString("Id"),
    			jSubOrder.optDouble("DeliveryCost"),
    			jSubOrder.getString("DeliveryMethod"),
    			new ShopInfo(jSubOrder.getJSONObject("AccountOrderShopInfo")),
    			jSubOrder.getInt("OrderState") );

        this.items = new ArrayList<OrderItem>();
        JSONArray jItems = jSubOrder.getJSONArray("Items");
        for (int i = 0; i < jItems.length(); i++)
            items.add(new OrderItem(jItems.getJSONObject(i)));
    }

	public final String getId() {
		return id;
	}

	public final double getDeliveryCost() {
		return deliveryCost;
	}

	public final String getDeliveryMethod() {
		return deliveryMethod;
	}

	public final ShopInfo getShopInfo() {
		return shopInfo;
	}

	public final int getState() {
		return state;
	}
	
	public final ArrayList<OrderItem> getItems() {
		return items;
	}
}
