/*
 * Runnable posted by loadInBackground for a non-empty adapter; it finds the controller's
 * emptyViewAnimator and displays child 0.
 */
package pl.zallavan;

import android.widget.ViewAnimator;

import tr.ucuzu.R;

final class ShowListRunnable implements Runnable {
   final LoadingViewController controller;

   ShowListRunnable(LoadingViewController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      ((ViewAnimator)this.controller.mView.findViewById(R.id.emptyViewAnimator)).setDisplayedChild(0);
   }
}
