/*
 * Callback interface that receives a single string value through onValue.
 */
package pl.zallavan.product;

public interface StringCallback {
	
	public void onValue(String value);
}
