/*
 * UI-thread step for the signed-out path: the same emptying, notifying, refreshing and empty
 * message as after a signed-in clear.
 */
package pl.zallavan.clipboard;

final class ClearClipboardFinishedRunnable
  implements Runnable
{
  final ClearClipboardRunnable owner;
  
  ClearClipboardFinishedRunnable(ClearClipboardRunnable ownerRunnable)
  {
    this.owner = ownerRunnable;
  }
  
  public final void run()
  {
    this.owner.owner.list.productAdapter.clearProducts();
    this.owner.owner.list.productAdapter.notifyDataSetChanged();
    ClipboardList.refreshList(this.owner.owner.list);
    this.owner.owner.list.showEmptyMessage();
  }
}
