/*
 * Dialog button listener that dismisses the dialog whichever button was pressed; it is built with
 * a ShopBranchesFragment reference.
 */
package pl.zallavan.shops;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
  final ShopBranchesFragment fragment;

  DismissDialogListener(ShopBranchesFragment branchesFragment) {
   fragment = branchesFragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
   dialog.dismiss();
  }
}
