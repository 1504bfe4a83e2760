/*
 * Runnable posted by onIoError that shows child 2 of a ViewAnimator the caller has already found,
 * rather than looking it up.
 */
package pl.zallavan;

import android.widget.ViewAnimator;

final class ShowErrorOnAnimatorRunnable implements Runnable {
   final LoadingViewController controller;
   final ViewAnimator animator;

   ShowErrorOnAnimatorRunnable(LoadingViewController controller, ViewAnimator animator1) {
      this.controller = controller;
      this.animator = animator1;
   }

   @Override
   public final void run() {
      this.animator.setDisplayedChild(2);
   }
}
