package pl.zallavan.clipboard;

final class ClipboardLoadDoneRunnable
  implements Runnable
{
  final ClipboardLoadRunnable owner;
  
  ClipboardLoadDoneRunnable(ClipboardLoadRunnable paramClipboardLoadRunnable)
  {
    this.owner = paramClipboardLoadRunnable;
  }
  
  public final void run()
  {
    // Last step of the load. It runs on the UI thread after the empty or list step.
    ClipboardList.refreshList(this.owner.list);
  }
}
