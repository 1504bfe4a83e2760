/*
 * Runnable posted by onLoadFailed; when the handler runs it, it finds the controller's
 * emptyViewAnimator and displays its child 2.
 */
package pl.zallavan;

import android.widget.ViewAnimator;

import tr.ucuzu.R;

final class ShowErrorStateRunnable implements Runnable {
   final LoadingViewController controller;

   ShowErrorStateRunnable(LoadingViewController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      ((ViewAnimator)this.controller.mView.findViewById(R.id.emptyViewAnimator)).setDisplayedChild(2);
   }
}
