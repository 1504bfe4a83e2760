/*
 * On the UI thread, sets the view's loading state from whether the loaded product is in the
 * clipboard. product must be non-null when this runs.
 */
package pl.zallavan.product;

import pl.zallavan.utils.ProductUtils;

final class ProductLoadUiRunner implements Runnable {
  final ProductLoadRunner loadRunner;

  ProductLoadUiRunner(ProductLoadRunner loadRunner) {
    this.loadRunner = loadRunner;
  }

  @Override
  public final void run() {
    loadRunner.productView.setLoadingState(ProductUtils.isInClipboard(loadRunner.productView.product.getId(), loadRunner.productView, loadRunner.productView.mHandler));
  }
}
