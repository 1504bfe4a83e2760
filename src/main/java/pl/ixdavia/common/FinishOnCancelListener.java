/*
 * Finishes the held activity when the dialog is cancelled; the dialog argument is unused.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnCancelListener
  implements DialogInterface.OnCancelListener
{
  final Activity activity;
  
  FinishOnCancelListener(Activity activity)
  {
    this.activity = activity;
  }
  
  public final void onCancel(DialogInterface dialog)
  {
    activity.finish();
  }
}
