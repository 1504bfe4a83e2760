/*
 * Shows the wrong-email notice when the reset target does not exist. Otherwise it hides the
 * keyboard and closes the activity.
 */
package pl.zallavan.account;

import android.view.inputmethod.InputMethodManager;

import pl.zallavan.network.requests.PasswordResetTask;

final class RemindPasswordResultTask implements Runnable {
   final RemindPasswordTask parent;
   final PasswordResetTask result;

   RemindPasswordResultTask (RemindPasswordTask task, PasswordResetTask passwordResetTask) {
      this.parent = task;
      this.result = passwordResetTask;
   }

   public final void run() {
      this.parent.fragment.setWrongEmailVisible(!this.result.exists());
      if (this.result.exists()) {
         // "input_method" is the value of Context.INPUT_METHOD_SERVICE. The keyboard is hidden
         // through the email field's window token before the activity finishes.
         InputMethodManager inputManager = (InputMethodManager)this.parent.fragment.getActivity().getSystemService("input_method");
         inputManager.hideSoftInputFromWindow(this.parent.fragment.emailField.getWindowToken(), 0);
         this.parent.fragment.getActivity().finish();
      }
   }
}
