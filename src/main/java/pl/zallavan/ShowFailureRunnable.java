/*
 * Runnable posted by onUnknownError; when the handler runs it, it finds the controller's
 * emptyViewAnimator and displays child 2.
 */
package pl.zallavan;

import android.widget.ViewAnimator;

import tr.ucuzu.R;

final class ShowFailureRunnable implements Runnable {
   final LoadingViewController controller;

   ShowFailureRunnable(LoadingViewController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      ((ViewAnimator)this.controller.mView.findViewById(R.id.emptyViewAnimator)).setDisplayedChild(2);
   }
}
