/*
 * Moves the post-removal refresh onto the UI thread via RemoveItemRefreshRunnable, whatever thread
 * calls it.
 */
package pl.zallavan.clipboard;

final class RemoveItemDoneRunnable
  implements Runnable
{
  final RemoveItemDbRunnable owner;
  
  RemoveItemDoneRunnable(RemoveItemDbRunnable ownerRunnable)
  {
    this.owner = ownerRunnable;
  }
  
  public final void run()
  {
    this.owner.owner.list.runOnUiThread(new RemoveItemRefreshRunnable(this));
  }
}
