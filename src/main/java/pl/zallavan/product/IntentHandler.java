/*
 * Wraps a call to handleIntent with the view's current intent so it can run as a Runnable.
 */
package pl.zallavan.product;

final class IntentHandler implements Runnable {
  final ProductView productView;

  IntentHandler(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void run() {
    productView.handleIntent(productView.getIntent());
  }
}
