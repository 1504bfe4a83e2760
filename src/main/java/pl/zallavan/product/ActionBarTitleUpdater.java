/*
 * Sets the action bar title to the loaded product's name, so product must be non-null when this
 * runs.
 */
package pl.zallavan.product;

import pl.zallavan.utils.ProductUtils;

final class ActionBarTitleUpdater implements Runnable {
  final ProductView productView;

  ActionBarTitleUpdater(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void run() {
    ProductUtils.setActionBarTitle(productView.getSupportActionBar(), productView, productView.product.getName());
  }
}
