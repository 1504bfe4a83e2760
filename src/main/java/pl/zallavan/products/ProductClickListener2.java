package pl.zallavan.products;

import android.view.View;

import pl.zallavan.product.Product;

/**
 * Opens the product captured at bind time, using the adapter's activity. The true flag is passed
 * to openProduct unchanged.
 */
final class ProductClickListener2
        implements View.OnClickListener {
        final Product product;
        final ProductListAdapter2 adapter;

    ProductClickListener2(ProductListAdapter2 adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
            }

    @Override
    public final void onClick(View view) {
        ProductListFragment.openProduct(this.adapter.activity, product, true);
    }
}
