/*
 * Shows or hides the owner's password and rules sections when the bound checkbox changes. Checking
 * it posts ScrollAndShowKeyboardTask to the current thread's looper 400 ms later. Unchecking hides
 * the keyboard and moves focus from the email field to the name field.
 */
package pl.zallavan.account;

import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

final class FormToggleListener implements CompoundButton.OnCheckedChangeListener {
   final UserDataFragment owner;

   FormToggleListener (UserDataFragment fragment) {
      this.owner = fragment;
   }

   public final void onCheckedChanged (CompoundButton checkBox, boolean isChecked) {
      this.owner.passwordLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
      this.owner.rulesLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
      if (isChecked) {
         (new Handler()).postDelayed(new ScrollAndShowKeyboardTask(this), 400L);
      } else {
         this.owner.hideKeyboard();
         this.owner.emailField.clearFocus();
         // Turning focusability off drops any focus the email field still holds. Turning it back
         // on lets the user tap into the field again.
         this.owner.emailField.setFocusableInTouchMode(false);
         this.owner.emailField.setFocusable(false);
         this.owner.emailField.setFocusableInTouchMode(true);
         this.owner.emailField.setFocusable(true);
         this.owner.nameField.setFocusable(true);
         this.owner.nameField.setFocusableInTouchMode(true);
         this.owner.nameField.requestFocus();
      }

   }
}
