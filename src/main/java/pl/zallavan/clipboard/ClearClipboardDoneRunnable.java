/*
 * UI-thread step after a signed-in clear succeeds: empties the adapter, notifies the list,
 * refreshes the screen and shows the empty message.
 */
package pl.zallavan.clipboard;

final class ClearClipboardDoneRunnable
  implements Runnable
{
  final ClearClipboardTaskRunnable owner;
  
  ClearClipboardDoneRunnable(ClearClipboardTaskRunnable ownerRunnable)
  {
    this.owner = ownerRunnable;
  }
  
  public final void run()
  {
    this.owner.owner.owner.owner.list.productAdapter.clearProducts();
    this.owner.owner.owner.owner.list.productAdapter.notifyDataSetChanged();
    ClipboardList.refreshList(this.owner.owner.owner.owner.list);
    this.owner.owner.owner.owner.list.showEmptyMessage();
  }
}
