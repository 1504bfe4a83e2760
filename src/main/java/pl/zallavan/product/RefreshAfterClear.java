/*
 * Runnable posted after clearProducts that tells the adapter its data changed, redrawing the list.
 */
package pl.zallavan.product;

final class RefreshAfterClear implements Runnable {
    
	 RefreshAfterClear (ProductListAdapter owner) {
		 outer = owner;
	 }
   final ProductListAdapter outer;
   final public void run()
   {
	   outer.notifyDataSetChanged();
   }
}
