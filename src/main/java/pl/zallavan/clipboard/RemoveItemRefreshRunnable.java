/*
 * UI-thread refresh after a removal: notifies the adapter, reloads products when signed out, shows
 * the empty message once no rows remain and refreshes the screen. The empty check comes after the
 * reload, so for a signed-out user it counts the reloaded rows.
 */
package pl.zallavan.clipboard;

import pl.zallavan.account.login.AccountManager;

final class RemoveItemRefreshRunnable
  implements Runnable
{
  final RemoveItemDoneRunnable owner;
  
  RemoveItemRefreshRunnable(RemoveItemDoneRunnable ownerRunnable)
  {
    this.owner = ownerRunnable;
  }
  
  public final void run()
  {
    this.owner.owner.owner.list.productAdapter.notifyDataSetChanged();
    if (!AccountManager.isLoggedIn(this.owner.owner.owner.list)) {
      this.owner.owner.owner.list.productAdapter.loadProducts(this.owner.owner.owner.list);
    }
    if (this.owner.owner.owner.list.productAdapter.getCount() == 0) {
      this.owner.owner.owner.list.showEmptyMessage();
    }
    ClipboardList.refreshList(this.owner.owner.owner.list);
  }
}
