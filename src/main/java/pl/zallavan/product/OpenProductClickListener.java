/*
 * Row click handler that opens the product captured when the row was bound, using the adapter's
 * activity as context.
 */
package pl.zallavan.product;

import android.view.View;

import pl.zallavan.products.SimpleProductListActivity;

final class OpenProductClickListener implements View.OnClickListener {
    
	 OpenProductClickListener (ProductListAdapter owner, Product product2) {
		 outer = owner;
		 product1 = product2;
	 }
   final ProductListAdapter outer;
   final Product product1;
   public final void onClick(View view)
   {
		SimpleProductListActivity.openProduct(outer.mActivity, product1);
   }
}
