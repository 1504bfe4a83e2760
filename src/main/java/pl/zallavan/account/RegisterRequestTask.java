/*
 * Worker step of the non-ZALLAVAN registration. It sends the stored credentials and account type
 * through ExternalRegisterTask and keeps the returned registration on the fragment. It then hands
 * display of the result to RegisterUiUpdater on the UI thread. When execute throws, a dialog is
 * shown through DialogUtils and registrationResult is left unchanged.
 */
package pl.zallavan.account;

import java.io.IOException;

import android.app.Activity;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.ExternalRegisterTask;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

/**
 * Starts registration with a non-ZALLAVAN provider using the stored credentials, then posts
 * RegisterUiUpdater to the UI thread.
 */
final class RegisterRequestTask implements Runnable {
   final RegisterFragment fragment;
   final String email;

   RegisterRequestTask (RegisterFragment fragment, String email) {
      this.fragment = fragment;
      this.email = email;
   }

   public final void run() {
      ExternalRegisterTask externalRegisterTask = new ExternalRegisterTask(this.fragment.getActivity(), MainMenuActivity.getConfig(this.fragment.getActivity()), AccountManager.getCredentials(this.fragment.getActivity()).getBytes(), this.fragment.accountType);
      try {
         externalRegisterTask.execute();
         // The result is stored before the UI post, so RegisterWithConsentTask can send it later
         // even when no UI update runs.
         this.fragment.registrationResult = externalRegisterTask.getRegistration();
         Activity activity = this.fragment.getActivity();
         // Skipped when the server returned no registration, or when the fragment has lost its
         // activity and getActivity returns null.
         if (this.fragment.registrationResult != null && activity != null) {
            activity.runOnUiThread(new RegisterUiUpdater(this));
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
