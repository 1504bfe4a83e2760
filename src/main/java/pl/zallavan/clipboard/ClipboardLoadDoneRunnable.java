/*
 * Last UI-thread step of a clipboard load: refreshes the ClipboardList screen state.
 */
package pl.zallavan.clipboard;

final class ClipboardLoadDoneRunnable
  implements Runnable
{
  final ClipboardLoadRunnable owner;
  
  ClipboardLoadDoneRunnable(ClipboardLoadRunnable ownerRunnable)
  {
    this.owner = ownerRunnable;
  }
  
  public final void run()
  {
    ClipboardList.refreshList(this.owner.list);
  }
}
