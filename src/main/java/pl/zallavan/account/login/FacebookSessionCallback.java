/*
 * Facebook session status callback that starts the server login once the SDK delivers an access
 * token, then requests the user's profile so the email can be stored. A null session or any
 * exception shows a toast and reports logged out.
 */
package pl.zallavan.account.login;

import android.app.Activity;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
    final boolean showErrors;
    final Activity activity;

    FacebookSessionCallback(Activity a, boolean s) {
        activity = a;
        showErrors = s;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        if (session != null && exception == null) {
            // A call with no error but an empty token does nothing; every call that carries a
            // token starts loginWithToken and a new profile request again.
            if (session.getAccessToken() != null && session.getAccessToken().length() > 0) {
                FacebookLogin.loginWithToken(activity, session.getAccessToken(), showErrors);
                Request.newMeRequest(session, new FacebookUserCallback(this)).executeAsync();
            }
        } else {
            activity.runOnUiThread(new ServerErrorToast(this));
            AccountManager.notifyLoggedOut(activity);
        }
    }

}
