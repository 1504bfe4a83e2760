/*
 * Dialog click listener that dismisses the dialog whichever button was pressed.
 */
package pl.ixdavia.common;

import android.content.DialogInterface;

final class DismissOnClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
