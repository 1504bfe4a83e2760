/*
 * Click listener that starts the dialog fragment's search-and-send step, whichever view was
 * clicked.
 */
package pl.zallavan.product;

import android.view.View;

final class ProductClickListener implements View.OnClickListener {
  final ProductSearchDialogFragment outer;

  ProductClickListener(ProductSearchDialogFragment outer) {
    this.outer = outer;
  }

  @Override
  public final void onClick(View v) {
    outer.searchAndSend();
  }
}
