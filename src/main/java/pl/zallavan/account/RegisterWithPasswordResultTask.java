/*
 * Applies the outcome of a ZALLAVAN registration on the UI thread. On success it saves the login,
 * the email and the session credentials from the response body, shows a toast, notifies listeners
 * of STATE_LOGGED_IN and finishes the activity. On failure it lists the reasons in
 * wrongResponseView.
 */
package pl.zallavan.account;

import android.view.View;
import android.widget.Toast;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.account.login.LoginState;
import pl.zallavan.network.requests.RegisterAccountTask;

import tr.ucuzu.R;

final class RegisterWithPasswordResultTask implements Runnable {
   final RegisterWithPasswordTask parent;
   final RegisterAccountTask response;
   /**
    * Holds the RSA-encrypted login JSON built by RegisterWithPasswordTask, not the plain email.
    */
   final String login;

   RegisterWithPasswordResultTask (RegisterWithPasswordTask task, RegisterAccountTask accountTask, String login) {
      this.parent = task;
      this.response = accountTask;
      this.login = login;
   }

   @Override
   public final void run() {
      if (this.response.isSucceeded()) {
         this.parent.fragment.wrongResponseView.setVisibility(View.GONE);
         // The encrypted JSON, not the plain email and password, is what gets saved as the
         // ZALLAVAN credentials.
         AccountManager.saveCredentials(this.parent.fragment.getActivity(), this.login, LoginProvider.ZALLAVAN);
         AccountManager.saveEmail(this.parent.fragment.getActivity(), this.parent.email, this.parent.fragment.accountType);
         AccountManager.setSessionCredentials(new String(this.response.getResponseBody()));
         Toast.makeText(this.parent.fragment.getActivity(), R.string.registrationSuccessful, Toast.LENGTH_LONG).show();
         AccountManager.notifyListeners(this.parent.fragment.getActivity(), LoginState.STATE_LOGGED_IN);
         this.parent.fragment.getActivity().finish();
      } else {
         // A detached fragment cannot resolve strings, so the failure is not shown.
         if (!this.parent.fragment.isAdded()) {
            return;
         }
         String message = new String();
         // Only the already-registered and rejected flags are checked here, and both can add text
         // to the same message.
         if (this.response.isAlreadyRegistered()) {
            message = message + this.parent.fragment.getString(R.string.emailExists);
         }
         if (this.response.isRejected()) {
            message = message + this.parent.fragment.getString(R.string.personalDataConsentRequired);
         }
         this.parent.fragment.wrongResponseView.setVisibility(View.VISIBLE);
         this.parent.fragment.wrongResponseView.setText(message);
      }
   }
}
