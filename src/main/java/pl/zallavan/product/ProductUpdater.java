/*
 * Reloads the offers fragment if offers are already downloaded, then pushes the view's current
 * product into the pager adapter and all three of its fragments. product is dereferenced before
 * the adapter check, so it must be non-null.
 */
package pl.zallavan.product;

final class ProductUpdater implements Runnable {
  final ProductView productView;

  ProductUpdater(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void run() {
    if (productView.offersDownloaded) {
      productView.reloadOffersFragment();
    }

    new StringBuilder("mTabsAdapter.updateProduct run ").append(productView.pagerAdapter).append(" ").append(productView.product.getSource());

    if (productView.pagerAdapter != null) {
      ProductPagerAdapter adapter = productView.pagerAdapter;
      Product product = productView.product;
      adapter.product = product;
      adapter.infoFragment.setProduct(product);
      adapter.offersFragment.setProduct(product);
      adapter.reviewsFragment.setProduct(product);
    }
  }
}
