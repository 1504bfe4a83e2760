/*
 * Same as RefreshAfterClear, but queued through runOnUiThread when the adapter has no handler.
 */
package pl.zallavan.product;

final class RefreshAfterClearOnUi implements Runnable {
    
	 RefreshAfterClearOnUi (ProductListAdapter owner) {
		 outer = owner;
	 }
   final ProductListAdapter outer;
   final public void run()
   {
	   outer.notifyDataSetChanged();
   }
}
