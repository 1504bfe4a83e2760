/*
 * Runnable posted for an empty adapter. It first sets the noElements text to the controller's
 * emptyTextRes, then shows child 1 of the emptyViewAnimator.
 */
package pl.zallavan;

import android.widget.TextView;
import android.widget.ViewAnimator;

import tr.ucuzu.R;

final class ShowEmptyRunnable implements Runnable {
   final LoadingViewController controller;

   ShowEmptyRunnable(LoadingViewController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      ((TextView)this.controller.mView.findViewById(R.id.noElements)).setText(this.controller.emptyTextRes);
      ((ViewAnimator)this.controller.mView.findViewById(R.id.emptyViewAnimator)).setDisplayedChild(1);
   }
}
