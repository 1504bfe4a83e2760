/*
 * Forwards a delete-button click to the owning adapter's activity, which must be a ClipboardList,
 * passing the clicked view along.
 */
package pl.zallavan.product;

import android.view.View;

import pl.zallavan.clipboard.ClipboardList;

final class DeleteProductClickListener implements View.OnClickListener {
    
	 DeleteProductClickListener (ProductListAdapter owner) {
		 outer = owner;
	 }
   final ProductListAdapter outer;
   public final void onClick(View view)
   {
		((ClipboardList)outer.mActivity).deleteProduct(view);
   }
}
