/*
 * Runs on the UI thread once RegisterRequestTask has stored a non-null registrationResult. It
 * shows the returned email and saves an email for the account type only when the returned one is
 * non-empty.
 */
package pl.zallavan.account;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;

final class RegisterUiUpdater implements Runnable {
   final RegisterRequestTask parent;

   RegisterUiUpdater (RegisterRequestTask task) {
      this.parent = task;
   }

   public final void run() {
      // For ALLEGRO, the saved email is the one first read from AccountManager. Any other provider
      // saves the email the server returned.
      if (this.parent.fragment.accountType == LoginProvider.ALLEGRO) {
         this.parent.fragment.emailStaticView.setText(this.parent.fragment.registrationResult.getEmail());
         if (this.parent.fragment.registrationResult.getEmail().length() > 0) {
            AccountManager.saveEmail(this.parent.fragment.getActivity(), this.parent.email, this.parent.fragment.accountType);
         }
      } else {
         this.parent.fragment.emailStaticView.setText(this.parent.fragment.registrationResult.getEmail());
         if (this.parent.fragment.registrationResult.getEmail().length() > 0) {
            AccountManager.saveEmail(this.parent.fragment.getActivity(), this.parent.fragment.registrationResult.getEmail(), this.parent.fragment.accountType);
         }
      }
   }
}
