/*
 * Shows, on the given activity, the illegal-server-response dialog built by
 * DialogUtils.buildDialog, which receives the fragment's startTask; because show() touches views,
 * this must run on the UI thread.
 */
package pl.zallavan.shops;

import android.app.Activity;

import pl.ixdavia.common.DialogUtils;
import tr.ucuzu.R;

final class IllegalResponseDialogTask implements Runnable {
  final Activity activity;

  final ShopBranchesFragment fragment;

  IllegalResponseDialogTask(ShopBranchesFragment branchesFragment, Activity hostActivity) {
   fragment = branchesFragment;
   activity = hostActivity;
  }

  @Override
  public final void run() {
   DialogUtils.buildDialog(activity, R.string.serverIllegalResponseTitle, R.string.serverIllegalResponse, true, fragment.startTask, true).show();
  }
}
