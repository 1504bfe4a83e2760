/*
 * Shows the fragment's progress dialog and then loads its branches; onCreate stores one of these
 * in startTask.
 */
package pl.zallavan.shops;

final class StartTaskRunnable
  implements Runnable
{
  final ShopBranchesFragment fragment;
  
  StartTaskRunnable(ShopBranchesFragment branchesFragment)
  {
    fragment = branchesFragment;
  }
  
  @Override
  public final void run()
  {
    fragment.showProgressDialog();
    fragment.loadBranches();
  }
}
