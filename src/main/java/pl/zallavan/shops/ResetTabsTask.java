/*
 * Runnable that disables the left and middle transport tabs, doing nothing if the tab bar does not
 * exist yet.
 */
package pl.zallavan.shops;

import pl.zallavan.utils.FunctionState;

final class ResetTabsTask implements Runnable {
  final ShopBranchesFragment fragment;

  ResetTabsTask(ShopBranchesFragment branchesFragment) {
   fragment = branchesFragment;
  }

  @Override
  public final void run() {
   if (fragment.transportTabs != null) {
    fragment.transportTabs.setLeftState(FunctionState.DISABLED);
    fragment.transportTabs.setMiddleState(FunctionState.DISABLED);
   }
  }
}
