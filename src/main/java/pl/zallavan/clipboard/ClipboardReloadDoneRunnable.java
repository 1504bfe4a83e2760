/*
 * Refreshes the ClipboardList screen once ClipboardReloadRunnable has finished its reload step.
 */
package pl.zallavan.clipboard;

final class ClipboardReloadDoneRunnable
  implements Runnable
{
  final ClipboardReloadRunnable owner;
  
  ClipboardReloadDoneRunnable(ClipboardReloadRunnable ownerRunnable)
  {
    this.owner = ownerRunnable;
  }
  
  public final void run()
  {
    ClipboardList.refreshList(this.owner.list);
  }
}
