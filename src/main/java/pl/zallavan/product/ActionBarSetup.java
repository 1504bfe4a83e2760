/*
 * Configures the three-slot basket action bar, but only while a pager exists and shows its first
 * tab. The slots get buy-now, clipboard and sort items, and their states depend on whether offers
 * have been downloaded. On any other tab, or with no pager, nothing changes.
 */
package pl.zallavan.product;

import pl.zallavan.utils.FunctionItem;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

final class ActionBarSetup implements Runnable {
  final ProductView productView;

  ActionBarSetup(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void run() {
    if (productView.tabsPager != null && productView.tabsPager.getCurrentItem() == 0) {

      productView.basketActions.setItems(
          new FunctionItem(R.drawable.icon_buynow_off, R.drawable.icon_buynowon, R.drawable.icon_buynow, R.string.onlyBuyNow),
          new FunctionItem(R.drawable.icon_clipboard_off, R.drawable.icon_clipboardon, R.drawable.icon_clipboardbar, R.string.clipboardLowcase),
          new FunctionItem(R.drawable.icon_sort_off, R.drawable.icon_sort_on, R.drawable.icon_sort, R.string.sortAction), productView);

      if (productView.offersDownloaded) {
        productView.showBasketAction();

        // The middle slot is marked selected only if a product is loaded and it is already in the
        // clipboard. The null check on product comes first because the product may not be loaded
        // yet.
        if (productView.product != null && ProductUtils.isInClipboard(productView.product.getId(), productView, productView.mHandler)) {
          productView.basketActions.setMiddleSelected(true);
        }

      } else {
        // Until offers arrive, the left slot is hidden and the other two are shown but disabled.
        productView.basketActions.setLeftState(FunctionState.HIDDEN);
        productView.basketActions.setRightState(FunctionState.DISABLED);
        productView.basketActions.setMiddleState(FunctionState.DISABLED);
      }
    }
  }
}
