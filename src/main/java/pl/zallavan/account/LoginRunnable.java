/*
 * Registers an account: builds a JSON object with the login and the new password, encrypts its
 * text with the account manager's RSA helper, and sends it with the consent check state through a
 * register request. When the request returns, the result goes to LoginResultRunnable on the UI
 * thread with the encrypted credentials, which that runnable saves. Request failures show a
 * dialog; a JSON error is only logged, so the user sees no message.
 */
package pl.zallavan.account;

import android.app.Activity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.model.EncryptedAddressData;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.RegisterAccountTask;
import pl.zallavan.utils.errors.RequestException;

final class LoginRunnable implements Runnable {
    final UserDataFragment fragment;
    final String login;
    final Activity activity;
    LoginRunnable(UserDataFragment fragment,String login,Activity activity)
    {
        this.fragment=fragment;
        this.login=login;
        this.activity=activity;
    }
    @Override
    public final void run() {
        try {
            JSONObject object = new JSONObject();
            object.put("Login", login);
            object.put("Password", fragment.newPasswordField.getText());
            String encryptedCredentials = new String(AccountManager.encryptWithRsa(object.toString()));
            EncryptedAddressData encryptedAddressData = new EncryptedAddressData(encryptedCredentials, fragment.acceptConsentCheck.isChecked());
            RegisterAccountTask loginResult = new RegisterAccountTask(activity, MainMenuActivity.getConfig(activity), encryptedAddressData);
            loginResult.execute();
            // The outcome is handled on the UI thread because the next step changes the fragment's
            // views.
            activity.runOnUiThread(new LoginResultRunnable(this,loginResult,encryptedCredentials));
        } catch (ApiException e) {
            e.printStackTrace();
            DialogUtils.runDialogOnUiThread(activity, false, null, false);
        } catch (RequestException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(activity, false, false);
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(activity, false, false);
        } catch (InterruptedException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(activity, false, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
