/*
 * Callback handed to the clipboard toggle; it moves the state update onto the UI thread.
 */
package pl.zallavan.product;

final class ProductRefreshCallback implements Runnable {
  final ProductRefreshTask refreshTask;

  ProductRefreshCallback(ProductRefreshTask refreshTask) {
    this.refreshTask = refreshTask;
  }

  @Override
  public final void run() {
    refreshTask.productView.runOnUiThread(new ProductRefreshUiRunnable(this));
  }
}
