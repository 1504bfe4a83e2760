/*
 * Runnable posted after loadProducts to call notifyDataSetChanged so the list shows new rows.
 */
package pl.zallavan.product;

final class RefreshAfterLoad implements Runnable {
    
	 RefreshAfterLoad (ProductListAdapter owner) {
		 outer = owner;
	 }
   final ProductListAdapter outer;
   final public void run()
   {
	   outer.notifyDataSetChanged();
   }
}
