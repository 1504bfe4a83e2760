/*
 * Sends a password change request and acts on the answer. The old and new passwords are put into
 * JSON, RSA-encrypted through AccountManager and sent with PasswordChangeTask. On success, the
 * login and new password are saved encrypted with the current provider, a toast is posted, and the
 * activity finishes with RESULT_OK. On refusal, the fields are cleared and a message is shown.
 * View work goes through runOnUiThread, and request failures become dialogs through DialogUtils.
 */
package pl.zallavan.account;

import android.app.Activity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.PasswordChangeTask;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

final class ChangePasswordTask implements Runnable {
    final ChangePasswordFragment fragment;

    ChangePasswordTask(ChangePasswordFragment f) {
        fragment = f;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsonObject = new JSONObject();
            // In set-password mode the value is null, and JSONObject.put with a null value removes
            // the key, so no OldPassword is sent.
            jsonObject.put("OldPassword", fragment.setPasswordMode ? null : fragment.currentPasswordField.getText());
            jsonObject.put("NewPassword", fragment.newPasswordField.getText());

            PasswordChangeTask passwordChange = new PasswordChangeTask(fragment.getActivity(),
                    MainMenuActivity.getConfig(fragment.getActivity()),
                    AccountManager.encryptWithRsa(jsonObject.toString()));
            passwordChange.execute();
            if (passwordChange.getPasswordChanged()) {
                JSONObject object = new JSONObject();
                object.put("Login", fragment.email);
                object.put("Password", fragment.newPasswordField.getText());
                // The stored credentials hold the new password, so later logins use it instead of
                // the old one.
                AccountManager.saveCredentials(fragment.getActivity(),
                        new String(AccountManager.encryptWithRsa(object.toString())),
                        AccountManager.getProvider(fragment.getActivity()));
                fragment.getActivity().runOnUiThread(new PasswordChangedNotifier(this));
                // The result is set before finish, so a caller that started this screen for a
                // result receives RESULT_OK.
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
            } else {
                fragment.getActivity().runOnUiThread(new PasswordChangeFailedNotifier(this));
            }
        } catch (ApiException e) {
            e.printStackTrace();
            DialogUtils.runDialogOnUiThread(fragment.getActivity(), false, null, false);
        } catch (RequestException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(fragment.getActivity(), false, false);
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(fragment.getActivity(), false, false);
        } catch (InterruptedException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(fragment.getActivity(), false, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
