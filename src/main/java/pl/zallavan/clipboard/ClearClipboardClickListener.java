/*
 * Dialog handler that, for any button, starts clearing the clipboard on a new thread through
 * ClearClipboardRunnable.
 */
package pl.zallavan.clipboard;

import android.content.DialogInterface;

final class ClearClipboardClickListener
  implements DialogInterface.OnClickListener
{
  final ClipboardList list;
  
  ClearClipboardClickListener(ClipboardList clipboardList)
  {
    this.list = clipboardList;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    new Thread(new ClearClipboardRunnable(this)).start();
  }
}
