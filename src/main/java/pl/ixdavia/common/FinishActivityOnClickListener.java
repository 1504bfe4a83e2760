/*
 * Finishes the held activity for any dialog button; the dialog is not dismissed here.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityOnClickListener
  implements DialogInterface.OnClickListener
{
  final Activity activity;
  
  FinishActivityOnClickListener(Activity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    activity.finish();
  }
}
