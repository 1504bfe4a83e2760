/*
 * Shares the loaded product, or the product from the intent when no details have been loaded.
 */
package pl.zallavan.product;

import pl.zallavan.utils.ProductUtils;

final class ProductShareTask implements Runnable {
  final ProductView productView;

  ProductShareTask(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void run() {
    ProductUtils.shareProduct(productView, productView.product == null ? productView.intentProduct : productView.product);
  }
}
