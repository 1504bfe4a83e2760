package pl.zallavan.clipboard;

final class ClipboardReloadDoneRunnable
  implements Runnable
{
  final ClipboardReloadRunnable owner;
  
  ClipboardReloadDoneRunnable(ClipboardReloadRunnable paramClipboardReloadRunnable)
  {
    this.owner = paramClipboardReloadRunnable;
  }
  
  public final void run()
  {
    // Runs on the UI thread after the reload, whether or not products were reloaded.
    ClipboardList.refreshList(this.owner.list);
  }
}
