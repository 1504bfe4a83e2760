/*
 * Scrolls the clipboard list to the position captured at construction.
 */
package pl.zallavan.clipboard;

final class ClipboardPositionRunnable
  implements Runnable
{
  final ClipboardList list;
  final int position;
  
  ClipboardPositionRunnable(ClipboardList clipboardList, int scrollPosition)
  {
    this.list = clipboardList;
    this.position = scrollPosition;
  }
  
  public final void run()
  {
    this.list.scrollToPosition(this.position);
  }
}
