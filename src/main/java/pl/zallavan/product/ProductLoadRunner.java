/*
 * Moves to the UI thread to update the loading state through ProductLoadUiRunner.
 */
package pl.zallavan.product;

final class ProductLoadRunner implements Runnable {
  final ProductView productView;

  ProductLoadRunner(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void run() {
    productView.runOnUiThread(new ProductLoadUiRunner(this));
  }
}
