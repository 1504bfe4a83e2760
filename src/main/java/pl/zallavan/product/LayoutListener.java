/*
 * One-shot global layout callback. After the layout pass it refreshes the offers fragment's
 * refresh helper, and if the about section is not loaded yet, fills it and may show a buy-now
 * hint.
 */
package pl.zallavan.product;

import android.view.View;
import android.view.ViewTreeObserver;

import pl.zallavan.utils.ResourceUtils;

import tr.ucuzu.R;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ProductView productView;
  final View layoutView;
  final ProductOffersFragment infoFragment;

  LayoutListener(ProductView productView, View layoutView, ProductOffersFragment infoFragment) {
    this.productView = productView;
    this.layoutView = layoutView;
    this.infoFragment = infoFragment;
  }

  @Override
  public final void onGlobalLayout() {
    // Unregisters itself first, so later layout passes do not run this again.
    layoutView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    infoFragment.updateRefreshHelper();
    if (!productView.aboutLoaded) {
      productView.updateProductAbout();
      // The hint needs a non-null product source and the basket feature flag enabled in resources.
      // product itself must be non-null here.
      if (productView.product.getSource() != null && ResourceUtils.getBooleanResource(R.bool.featureBasket, productView)) {
        infoFragment.showBuyNowHint();
      }
    }
  }
}
