/*
 * Opens a row's product through ProductListFragment.openProduct with the adapter's activity and a
 * false flag; the adapter builds a new listener on each bind.
 */
package pl.zallavan.products;

import android.view.View;

import pl.zallavan.product.Product;

final class ProductClickListener implements View.OnClickListener {
	final ProductListAdapter adapter;
	final Product product;

	ProductClickListener(ProductListAdapter adapter, Product product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public final void onClick(View v) {
		ProductListFragment.openProduct(adapter.activity, product, false);
	}
}
