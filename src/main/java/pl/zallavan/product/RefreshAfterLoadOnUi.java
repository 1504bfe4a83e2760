/*
 * UI-thread variant used by loadProducts when no handler was given; calls notifyDataSetChanged.
 */
package pl.zallavan.product;

final class RefreshAfterLoadOnUi implements Runnable {
    
	 RefreshAfterLoadOnUi (ProductListAdapter owner) {
		 outer = owner;
	 }
   final ProductListAdapter outer;
   final public void run()
   {
	   outer.notifyDataSetChanged();
   }
}
