/*
 * Worker step of the ZALLAVAN registration, started by RegisterFragment.onClick once the form
 * passes validation. It takes the trimmed email it was given and the current new-password text,
 * encrypts them and sends them with the consent flag through RegisterAccountTask. The finished
 * task and the encrypted text then go to RegisterWithPasswordResultTask on the UI thread.
 */
package pl.zallavan.account;

import java.io.IOException;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.model.EncryptedAddressData;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.RegisterAccountTask;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

/**
 * Registers a ZALLAVAN account. Login and password are packed as JSON, encrypted with RSA, and sent
 * together with the consent flag.
 */
final class RegisterWithPasswordTask implements Runnable {
   final RegisterFragment fragment;
   final String email;

   RegisterWithPasswordTask (RegisterFragment fragment, String login) {
      this.fragment = fragment;
      this.email = login;
   }

   public final void run() {
      try {
         JSONObject json = new JSONObject();
         json.put("Login", this.email);
         // The password is read from the field when this runs, not when apply was pressed.
         json.put("Password", this.fragment.newPasswordField.getText());
         // This one encrypted string goes into the request and is later saved as credentials by
         // the result task.
         String encrypted = new String(AccountManager.encryptWithRsa(json.toString()));
         EncryptedAddressData addressData = new EncryptedAddressData(encrypted, this.fragment.consentCheckBox.isChecked());
         RegisterAccountTask accountTask = new RegisterAccountTask(this.fragment.getActivity(), MainMenuActivity.getConfig(this.fragment.getActivity()), addressData);
         accountTask.execute();
         Activity activity = this.fragment.getActivity();
         // No result is posted if the fragment lost its activity during the request.
         if (activity != null) {
            activity.runOnUiThread(new RegisterWithPasswordResultTask(this, accountTask, encrypted));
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
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
