/*
 * Click handler bound to one product row: a tap opens that product through
 * ProductListFragment.openProduct, using the owning adapter's activity and passing true.
 */
package pl.zallavan.products;

import android.view.View;

import pl.zallavan.product.Product;

final class ChunkProductClickListener
        implements View.OnClickListener {
        final Product product;
        final ChunkProductListAdapter adapter;

    ChunkProductClickListener(ChunkProductListAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
            }

    @Override
    public final void onClick(View view) {
        ProductListFragment.openProduct(this.adapter.activity, product, true);
    }
}
