/*
 * Toggles the loaded product's clipboard membership and passes a ProductRefreshCallback to the
 * toggle. If no product is loaded it does nothing.
 */
package pl.zallavan.product;

import pl.zallavan.utils.ProductUtils;

final class ProductRefreshTask implements Runnable {
  final ProductView productView;

  ProductRefreshTask(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void run() {
    if (productView.product != null) {
      ProductUtils.toggleClipboard(productView.product, productView, productView.mHandler, new ProductRefreshCallback(this));
    }
  }
}
