/*
 * Thread that sleeps 30 seconds and then calls ShopBranchesFragment.delayedRefresh with its
 * fragment; if interrupted, it prints the trace and refreshes at once.
 */
package pl.zallavan.shops;

final class DelayedRefreshThread extends Thread {
  final ShopBranchesFragment fragment;

  DelayedRefreshThread(ShopBranchesFragment branchesFragment) {
   super();
   fragment = branchesFragment;
  }

  @Override
  public final void run() {
   try {
    sleep(30000L);
   } catch (InterruptedException e) {
    e.printStackTrace();
   }
   ShopBranchesFragment.delayedRefresh(fragment);
  }
}
