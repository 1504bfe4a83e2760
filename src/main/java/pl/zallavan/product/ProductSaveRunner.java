/*
 * Saves the product from the intent to history, passing the view's handler and the view itself.
 */
package pl.zallavan.product;

import pl.zallavan.utils.ProductUtils;

final class ProductSaveRunner implements Runnable {
  final ProductView productView;

  ProductSaveRunner(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void run() {
    ProductUtils.saveToHistory(productView.intentProduct, productView.mHandler, productView);
  }
}
