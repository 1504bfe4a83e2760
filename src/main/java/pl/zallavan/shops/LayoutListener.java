/*
 * Loads the fragment's branches on the first global layout of the map view; the fragment's
 * layoutReady flag makes later layout passes do nothing.
 */
package pl.zallavan.shops;

import android.view.ViewTreeObserver;

final class LayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ShopBranchesFragment fragment;
  
  LayoutListener(ShopBranchesFragment branchesFragment)
  {
    fragment = branchesFragment;
  }
  
  @Override
  public final void onGlobalLayout()
  {
    if (!fragment.layoutReady)
    {
      fragment.loadBranches();
      fragment.layoutReady = true;
    }
  }
}
