/*
 * Switches the owner's new and repeat password fields between masked and visible text when the
 * bound checkbox changes. RegisterFragment applies the same handling to its own fields.
 */
package pl.zallavan.account;

import android.text.InputType;
import android.widget.CompoundButton;

import pl.zallavan.utils.FontLoader;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
   final UserDataFragment owner;

   PasswordVisibilityListener (UserDataFragment fragment) {
      this.owner = fragment;
   }

   public final void onCheckedChanged (CompoundButton checkBox, boolean isChecked) {
      if (isChecked) {
         this.owner.newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
         this.owner.repeatPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      } else {
         this.owner.newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
         this.owner.repeatPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      }

      // A password input type makes the TextView fall back to a monospace typeface, so the Roboto
      // face from FontLoader is applied again after either switch.
      this.owner.newPasswordField.setTypeface(FontLoader.getRoboto(this.owner.getActivity()));
      this.owner.repeatPasswordField.setTypeface(FontLoader.getRoboto(this.owner.getActivity()));
      // Changing the input type can move the cursor, so it is put back at the end of each field's
      // text.
      this.owner.newPasswordField.setSelection(this.owner.newPasswordField.getText().length());
      this.owner.repeatPasswordField.setSelection(this.owner.repeatPasswordField.getText().length());
   }
}
