/*
 * Shows, on the given activity, the network I/O error dialog from DialogUtils.buildDialog with the
 * fragment's startTask; apart from the texts, it passes the same arguments as the illegal-response
 * dialog.
 */
package pl.zallavan.shops;

import android.app.Activity;

import pl.ixdavia.common.DialogUtils;
import tr.ucuzu.R;

final class NetworkErrorDialogTask implements Runnable {
  final Activity activity;

  final ShopBranchesFragment fragment;

  NetworkErrorDialogTask(ShopBranchesFragment branchesFragment, Activity hostActivity) {
   fragment = branchesFragment;
   activity = hostActivity;
  }

  @Override
  public final void run() {
   DialogUtils.buildDialog(activity, R.string.NIOExcTitle, R.string.NIOExc, true, fragment.startTask, true).show();
  }
}
