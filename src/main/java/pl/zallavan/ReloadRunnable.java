/*
 * Runnable posted by LoadingViewController.onLoadAborted that shows the illegal-response dialog,
 * using the controller's firstLoad flag and onLoaded callback.
 */
package pl.zallavan;

import pl.ixdavia.common.DialogUtils;

final class ReloadRunnable implements Runnable {
   final LoadingViewController controller;

   ReloadRunnable(LoadingViewController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      DialogUtils.showIllegalResponseDialog(this.controller.mActivity, this.controller.firstLoad, this.controller.onLoaded, true);
   }
}
