package pl.zallavan.account;

import android.widget.CompoundButton;

import pl.zallavan.utils.FontLoader;

/**
 * Same show-password toggle as in RegisterFragment, applied to UserDataFragment's password fields.
 */
final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
   final UserDataFragment owner;

   PasswordVisibilityListener (UserDataFragment fragment) {
      this.owner = fragment;
   }

   public final void onCheckedChanged (CompoundButton checkBox, boolean isChecked) {
      if (isChecked) {
         this.owner.newPasswordField.setInputType(145);
         this.owner.repeatPasswordField.setInputType(145);
      } else {
         this.owner.newPasswordField.setInputType(129);
         this.owner.repeatPasswordField.setInputType(129);
      }

      // The typeface and cursor are reapplied because changing the input type can reset them.
      this.owner.newPasswordField.setTypeface(FontLoader.getRoboto(this.owner.getActivity()));
      this.owner.repeatPasswordField.setTypeface(FontLoader.getRoboto(this.owner.getActivity()));
      this.owner.newPasswordField.setSelection(this.owner.newPasswordField.getText().length());
      this.owner.repeatPasswordField.setSelection(this.owner.repeatPasswordField.getText().length());
   }
}
