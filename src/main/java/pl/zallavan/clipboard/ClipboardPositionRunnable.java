package pl.zallavan.clipboard;

final class ClipboardPositionRunnable
  implements Runnable
{
  final ClipboardList list;
  final int position;
  
  ClipboardPositionRunnable(ClipboardList paramClipboardList, int paramInt)
  {
    this.list = paramClipboardList;
    this.position = paramInt;
  }
  
  /**
   * Keeps the position fixed so that the scroll can be posted and run later.
   */
  public final void run()
  {
    this.list.scrollToPosition(this.position);
  }
}
