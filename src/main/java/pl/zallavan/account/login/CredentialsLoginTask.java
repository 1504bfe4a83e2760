/*
 * Runnable that replays saved credentials against the server and reports the outcome to the
 * AccountManager listeners. It builds a LoginExecutor through LoginTaskFactory and runs it on the
 * calling thread. On success it posts LoginSuccessNotifier to the UI thread; every other outcome
 * ends in notifyLoggedOut.
 */
package pl.zallavan.account.login;

import android.app.Activity;

import java.io.IOException;

import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.LoginExecutor;
import pl.zallavan.network.requests.LoginTaskFactory;
import pl.zallavan.utils.errors.RequestException;

final class CredentialsLoginTask implements Runnable {
    final Activity activity;
    final String credentials;
    final LoginProvider provider;

    CredentialsLoginTask(Activity a, String creds, LoginProvider prov) {
        activity = a;
        credentials = creds;
        provider = prov;
    }

    @Override
    public final void run() {
        LoginExecutor loginRequestExecutor = LoginTaskFactory.createLoginTask(activity,
                credentials.getBytes(), provider);
        try {
            loginRequestExecutor.execute();
            // Success is reported on the UI thread only after execute() returns with a session; a
            // refused login (no response body, credentials reset to NONE) reports logged out.
            if (loginRequestExecutor.getResponseBody() != null) {
                activity.runOnUiThread(new LoginSuccessNotifier(this));
            } else {
                AccountManager.notifyLoggedOut(activity);
            }
        } catch (ApiException e) {
            AccountManager.notifyLoggedOut(activity);
            e.printStackTrace();
        } catch (RequestException e) {
            AccountManager.notifyLoggedOut(activity);
            e.printStackTrace();
        } catch (IOException e) {
            AccountManager.notifyLoggedOut(activity);
            e.printStackTrace();
        } catch (InterruptedException e) {
            AccountManager.notifyLoggedOut(activity);
            e.printStackTrace();
        }
    }
}
