/*
 * Runnable posted by ProductsResultController after a non-empty result's suggestion is forwarded;
 * it shows child 0 of the emptyViewAnimator.
 */
package pl.zallavan;

import android.widget.ViewAnimator;

import tr.ucuzu.R;

final class ShowProductsResultsRunnable implements Runnable {
   final ProductsResultController controller;

   ShowProductsResultsRunnable(ProductsResultController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      ((ViewAnimator)this.controller.mView.findViewById(R.id.emptyViewAnimator)).setDisplayedChild(0);
   }
}
