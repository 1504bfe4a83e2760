/*
 * Handles the register response on the UI thread. On success it stores the encrypted credentials,
 * the login email and the session from the response body, tells login listeners the user is logged
 * in, then has the fragment create the account from the current form fields. On failure it builds
 * an error message from the response flags, shows it above the form and scrolls to the top.
 */
package pl.zallavan.account;

import android.view.View;
import android.widget.ScrollView;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.account.login.LoginState;
import pl.zallavan.network.requests.RegisterAccountTask;

import tr.ucuzu.R;

final class LoginResultRunnable implements Runnable {
    final LoginRunnable loginRunnable;
    final RegisterAccountTask loginResult;
    final String password;
    LoginResultRunnable(LoginRunnable loginRunnable,RegisterAccountTask loginResult,String password)
    {
        this.loginRunnable=loginRunnable;this.loginResult=loginResult;this.password=password;
    }

    @Override
    public final void run() {
        if(loginResult.isSucceeded()) {
            loginRunnable.fragment.wrongResponseText.setVisibility(View.GONE);
            // The password argument holds the encrypted credentials built by LoginRunnable, not
            // plain text.
            AccountManager.saveCredentials(loginRunnable.activity, password, LoginProvider.ZALLAVAN);
            AccountManager.saveEmail(loginRunnable.activity, loginRunnable.login, LoginProvider.ZALLAVAN);
            AccountManager.setSessionCredentials(new String(loginResult
                    .getResponseBody()));
            // Listeners are notified only after credentials, email and session are stored.
            AccountManager
                    .notifyListeners(loginRunnable.activity, LoginState.STATE_LOGGED_IN);
            loginRunnable.fragment.createAccount(true,loginRunnable.activity,
                    loginRunnable.fragment.nameField.getText().toString(),
                    loginRunnable.fragment.surnameField.getText().toString(),
                    loginRunnable.fragment.addressField.getText().toString(),
                    loginRunnable.fragment.postalCodeField.getText().toString(),
                    loginRunnable.fragment.cityField.getText().toString(),
                    loginRunnable.fragment.countryText.getText().toString(),
                    loginRunnable.fragment.phoneField.getText().toString(),
                    loginRunnable.fragment.emailField.getText().toString());
        }
        else
        {
            // Only the failure path checks attachment, since getString and the views below need an
            // attached fragment.
            if(!loginRunnable.fragment.isAdded())
            {
                return;
            }
            // When both flags are set both messages are appended; when neither is, the error text
            // shown is empty.
            String errors=new String();
            if(loginResult.isAlreadyRegistered())
            {
                errors+=loginRunnable.fragment.getString(R.string.emailExists);
            }
            if(loginResult.isRejected())
            {
                errors+=loginRunnable.fragment.getString(R.string.personalDataConsentRequired);
            }
            loginRunnable.fragment.wrongResponseText.setVisibility(View.VISIBLE);
            loginRunnable.fragment.wrongResponseText.setText(errors);
            loginRunnable.fragment.scrollView.fullScroll(ScrollView.FOCUS_UP);

        }
    }
}
