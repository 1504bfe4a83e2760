package pl.zallavan.clipboard;

final class RemoveItemDoneRunnable
  implements Runnable
{
  final RemoveItemDbRunnable owner;
  
  RemoveItemDoneRunnable(RemoveItemDbRunnable paramRemoveItemDbRunnable)
  {
    this.owner = paramRemoveItemDbRunnable;
  }
  
  public final void run()
  {
    // Moves the refresh onto the UI thread, where list views must be touched.
    this.owner.owner.list.runOnUiThread(new RemoveItemRefreshRunnable(this));
  }
}
