/*
 * On the UI thread, re-reads whether the product is in the clipboard and sets the loading state
 * from the result. The product is checked for null again because this runs later on a different
 * thread.
 */
package pl.zallavan.product;

import pl.zallavan.utils.ProductUtils;

final class ProductRefreshUiRunnable implements Runnable {
  final ProductRefreshCallback callback;

  ProductRefreshUiRunnable(ProductRefreshCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    if (callback.refreshTask.productView.product != null) {
      callback.refreshTask.productView.setLoadingState(ProductUtils.isInClipboard(callback.refreshTask.productView.product.getId(), callback.refreshTask.productView,
          callback.refreshTask.productView.mHandler));
    }
  }
}
