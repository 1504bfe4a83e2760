/*
 * Runs the given action on any dialog button click; the dialog and button arguments are ignored.
 */
package pl.ixdavia.common;

import android.content.DialogInterface;

final class RunnableOnClickListener
  implements DialogInterface.OnClickListener
{
  final Runnable action;
  
  RunnableOnClickListener(Runnable action)
  {
    this.action = action;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    action.run();
  }
}
