/*
 * Applies the outcome of the consent registration on the UI thread. On success it stores the
 * response body as session credentials, notifies listeners of STATE_LOGGED_IN and finishes the
 * activity. On failure it builds a message from the response flags and shows it in
 * wrongResponseView.
 */
package pl.zallavan.account;

import android.view.View;
import android.widget.Toast;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginState;
import pl.zallavan.network.requests.ExternalAccountRegisterTask;

import tr.ucuzu.R;

final class RegisterWithConsentResultTask implements Runnable {
   final RegisterWithConsentTask parent;
   final ExternalAccountRegisterTask response;

   RegisterWithConsentResultTask (RegisterWithConsentTask task, ExternalAccountRegisterTask registerTask) {
      this.parent = task;
      this.response = registerTask;
   }

   @Override
   public final void run () {
      if (this.response.isSucceeded()) {
         this.parent.fragment.wrongResponseView.setVisibility(View.GONE);
         AccountManager.setSessionCredentials(new String(this.response.getResponseBody()));
         Toast.makeText(this.parent.fragment.getActivity(), R.string.registrationSuccessful, Toast.LENGTH_LONG).show();
         AccountManager.notifyListeners(this.parent.fragment.getActivity(), LoginState.STATE_LOGGED_IN);
         this.parent.fragment.getActivity().finish();
      } else {
         // getString throws when the fragment is not attached, so in that case the failure is not
         // shown at all.
         if (!this.parent.fragment.isAdded()) {
            return;
         }
         String message = new String();
         // Each set flag appends its text in the order checked, so more than one reason can appear
         // in a single message. With no flag set, the view shows an empty string.
         if (this.response.isAlreadyRegistered()) {
            message = message + this.parent.fragment.getString(R.string.emailExists);
         }
         if (this.response.isSocialLinked()) {
            message = message + this.parent.fragment.getString(R.string.emailNotVerified);
         }
         if (this.response.isEmailTaken()) {
            message = message + this.parent.fragment.getString(R.string.invalidUserData);
         }
         if (this.response.isRejected()) {
            message = message + this.parent.fragment.getString(R.string.personalDataConsentRequired);
         }
         this.parent.fragment.wrongResponseView.setVisibility(View.VISIBLE);
         this.parent.fragment.wrongResponseView.setText(message);
      }
   }
}
