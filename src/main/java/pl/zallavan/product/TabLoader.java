/*
 * Requests page 1 from the pager adapter when one exists; the returned fragment is not used.
 */
package pl.zallavan.product;

final class TabLoader implements Runnable {
  final ProductView productView;

  TabLoader(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void run() {
    if (productView.pagerAdapter != null) {
      productView.pagerAdapter.getItem(1);
    }
  }
}
