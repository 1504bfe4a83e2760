/*
 * Runnable that refreshes the last known location and then, only if location is enabled and a fix
 * exists, enables both transport tabs when at least one branch is loaded and disables them
 * otherwise; with no location, the tabs stay as they were.
 */
package pl.zallavan.shops;

import pl.zallavan.utils.FunctionState;

final class RefreshTabsTask implements Runnable {
  final ShopBranchesFragment fragment;

  RefreshTabsTask(ShopBranchesFragment branchesFragment) {
   fragment = branchesFragment;
  }

  @Override
  public final void run() {
   fragment.refreshLastLocation();
   if (fragment.isLocationEnabled() && fragment.location != null) {
    if (fragment.branches != null && fragment.branches.size() > 0) {
     if (fragment.transportTabs != null) {
      fragment.transportTabs.setLeftState(FunctionState.ENABLED);
      fragment.transportTabs.setMiddleState(FunctionState.ENABLED);
     }
    } else if (fragment.transportTabs != null) {
     fragment.transportTabs.setLeftState(FunctionState.DISABLED);
     fragment.transportTabs.setMiddleState(FunctionState.DISABLED);
    }
   }
  }
}
