/*
 * Hands the adapter's current product list to ProductUtils.shareProducts; productAdapter must be
 * non-null when this runs.
 */
package pl.zallavan.clipboard;

import pl.zallavan.utils.ProductUtils;

final class ClipboardShowProductsRunnable
  implements Runnable
{
  final ClipboardList list;
  
  ClipboardShowProductsRunnable(ClipboardList clipboardList)
  {
    this.list = clipboardList;
  }
  
  public final void run()
  {
    ProductUtils.shareProducts(this.list, this.list.productAdapter.getProductList());
  }
}
