/*
 * Runnable that hides the fragment's progress dialog only if it is showing; any exception from the
 * check or the dismissal is printed and swallowed.
 */
package pl.zallavan.shops;

final class DismissProgressTask implements Runnable {
  final ShopBranchesFragment fragment;

  DismissProgressTask(ShopBranchesFragment branchesFragment) {
   fragment = branchesFragment;
  }

  @Override
  public final void run() {
   try {
    if (fragment.progressDialog.isShowing()) {
     fragment.progressDialog.dismiss();
    }
   } catch (Exception e) {
    e.printStackTrace();
   }
  }
}
