/*
 * Read-only offer data that both whole offers and their variants expose.
 */
package pl.zallavan.shops;

public interface OfferItem {
	long getShopId();
	
	long getId();
	String getName();
	
	double getPrice();
	
	String getClickLink();
	
	int getPoints();
}
