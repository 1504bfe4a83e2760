/*
 * Worker step started from onClick while the consent box is checked in the non-ZALLAVAN flow. It
 * combines AccountManager's credentials with the fragment's registrationResult into a
 * SessionAccount and sends it with ExternalAccountRegisterTask. The finished task goes to
 * RegisterWithConsentResultTask on the UI thread. Request failures show a dialog through
 * DialogUtils instead, and no result runnable is posted.
 */
package pl.zallavan.account;

import java.io.IOException;

import android.app.Activity;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.model.SessionAccount;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.ExternalAccountRegisterTask;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

/**
 * Completes a non-ZALLAVAN registration by sending the stored credentials, the earlier
 * registrationResult and the consent flag.
 */
final class RegisterWithConsentTask implements Runnable {
   final RegisterFragment fragment;

   RegisterWithConsentTask (RegisterFragment fragment) {
      this.fragment = fragment;
   }

   public final void run () {
      try {
         // registrationResult comes from RegisterRequestTask. If that request has not stored one
         // yet, null is passed here.
         SessionAccount account = new SessionAccount(AccountManager.getCredentials(this.fragment.getActivity()), this.fragment.registrationResult);
         // The checkbox is read at send time.
         account.setPersonalDataProcessingConsent(this.fragment.consentCheckBox.isChecked());
         ExternalAccountRegisterTask registerTask = new ExternalAccountRegisterTask(this.fragment.getActivity(), MainMenuActivity.getConfig(this.fragment.getActivity()), account, this.fragment.accountType);
         registerTask.execute();
         Activity activity = this.fragment.getActivity();
         // The result is dropped when the fragment lost its activity while the request ran.
         if (activity != null) {
            activity.runOnUiThread(new RegisterWithConsentResultTask(this, registerTask));
         }
      } catch (ApiException e) {
         e.printStackTrace();
         DialogUtils.runDialogOnUiThread(this.fragment.getActivity(), false, null, false);
      } catch (RequestException e) {
         e.printStackTrace();
         DialogUtils.postDialogFlags(this.fragment.getActivity(), false, false);
      } catch (IOException e) {
         e.printStackTrace();
         DialogUtils.postDialogFlags(this.fragment.getActivity(), false, false);
      } catch (InterruptedException e) {
         e.printStackTrace();
         DialogUtils.postDialogFlags(this.fragment.getActivity(), false, false);
      }

   }
}
