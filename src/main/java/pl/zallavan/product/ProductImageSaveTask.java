/*
 * Background task that saves the view's intent product to history, reaching the view through the
 * reload listener that started it.
 */
package pl.zallavan.product;

import pl.zallavan.utils.ProductUtils;

final class ProductImageSaveTask implements Runnable {
  final ProductImageReloadListener listener;

  ProductImageSaveTask(ProductImageReloadListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    ProductUtils.saveToHistory(listener.productView.intentProduct, listener.productView.mHandler, listener.productView);
  }
}
