/*
 * Runnable that exchanges a Facebook access token for a server session. It builds a
 * FacebookLoginTask from the app config and the token bytes, runs it on the calling thread, and
 * posts ServerResponseRunnable to the UI thread to handle the response. On failure it prints the
 * trace, shows an error dialog only when showErrors is set, and tells listeners the user is logged
 * out.
 */
package pl.zallavan.account.login;

import android.app.Activity;

import java.io.IOException;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.FacebookLoginTask;
import pl.zallavan.utils.errors.RequestException;

final class FacebookServerLogin implements Runnable {
    final Activity activity;
    final String accessToken;
    final boolean showErrors;

    FacebookServerLogin(Activity a, String token, boolean errors) {
        activity = a;
        accessToken = token;
        showErrors = errors;
    }

    @Override
    public final void run() {
        FacebookLoginTask task;
        try {
            task = new FacebookLoginTask(activity, MainMenuActivity.getConfig(activity),
                    accessToken.getBytes());
            task.execute();
            activity.runOnUiThread(new ServerResponseRunnable(this, task));
        } catch (ApiException e) {
            e.printStackTrace();
            // An ApiException saying the Facebook account is not linked is not shown as an error;
            // FacebookRegisterRunnable is posted instead whatever showErrors says, and listeners
            // still receive logged out.
            if (!e.isFacebookAccountNotLinked()) {
                if (showErrors) {
                    DialogUtils.runDialogOnUiThread(activity, false, null, false);
                }
            } else {
                activity.runOnUiThread(new FacebookRegisterRunnable(this));
            }
            AccountManager.notifyLoggedOut(activity);
        } catch (RequestException e) {
            e.printStackTrace();
            if (showErrors) {
                DialogUtils.postDialogFlags(activity, false, false);
            }
            AccountManager.notifyLoggedOut(activity);
        } catch (IOException e) {
            e.printStackTrace();
            if (showErrors) {
                DialogUtils.postDialogFlags(activity, false, false);
            }
            AccountManager.notifyLoggedOut(activity);
        } catch (InterruptedException e) {
            e.printStackTrace();
            if (showErrors) {
                DialogUtils.postDialogFlags(activity, false, false);
            }
            AccountManager.notifyLoggedOut(activity);
        }
    }
}
