/*
 * Starts a Facebook sign-in and turns the resulting access token either into a server login or
 * into a caller-supplied action. login finds or creates a Facebook Session. An already open
 * session goes straight to loginWithToken; otherwise the session is opened for read with the email
 * permission and statusCallback, and that FacebookSessionCallback later calls loginWithToken.
 * setStatusCallback must run before login, because the open request takes whatever callback is
 * held at that moment. All state is static and shared by every caller.
 */
package pl.zallavan.account.login;

import android.app.Activity;

import com.facebook.Session;

import java.util.Arrays;
import java.util.List;

import tr.ucuzu.R;

public class FacebookLogin {
    static boolean openSession = false;
    static final String TAG = FacebookLogin.class.getSimpleName();

    private static List<String> permissions = Arrays.asList("email");
    private static Session.StatusCallback statusCallback;
    /**
     * Set on every login call and kept afterwards; while it is non-null, loginWithToken only saves
     * the token and runs it instead of contacting the server.
     */
    private static Runnable onSuccess;

    public static void setOpenSession(boolean openSession) {
        FacebookLogin.openSession = openSession;
    }

    public static void setStatusCallback(Activity activity, boolean showErrors) {
        statusCallback = new FacebookSessionCallback(activity, showErrors);
    }

    public static void login(Activity activity, boolean showErrors) {
        login(activity, showErrors, null);
    }

    public static void login(Activity activity, boolean showErrors, Runnable success) {
        onSuccess = success;
        Session closeSession = Session.getActiveSession();
        if (closeSession == null) {
            closeSession = Session.openActiveSessionFromCache(activity);
        }
        // Three cases: an open session is reused for its token; a missing or closed session is
        // replaced by a new one built with the app id and made active; a session that exists but
        // is neither open nor closed is opened in place.
        if (closeSession == null || closeSession.isOpened() || closeSession.isClosed()) {
            if (closeSession != null && closeSession.isOpened()) {
                String token = closeSession.getAccessToken();
                loginWithToken(activity, token, showErrors);
            } else {
                Session session = new Session.Builder(activity).setApplicationId(
                        activity.getString(R.string.facebookAppId)).build();
                Session.setActiveSession(session);
                Session.OpenRequest openRequest = new Session.OpenRequest(activity);
                openRequest.setCallback(statusCallback);
                openRequest.setPermissions(permissions);
                session.openForRead(openRequest);
            }
        } else {
            Session.OpenRequest openRequest = new Session.OpenRequest(activity);
            openRequest.setPermissions(permissions);
            openRequest.setCallback(statusCallback);
            closeSession.openForRead(openRequest);
        }
    }
    
    public static void loginWithToken(Activity activity, String token,
            boolean showErrors) {
        // With onSuccess set, the runnable runs even when the token is null or empty; only the
        // saving is skipped.
        if (onSuccess != null) {
            if (token != null && token.length() > 0) {
                AccountManager.saveCredentials(activity, token,
                        LoginProvider.FACEBOOK);
            }
            onSuccess.run();
        } else {
            if (token != null && token.length() > 0) {
                // The server login runs inside ProgressLoginTask with the loggingIn string, and
                // FacebookServerLogin reports the result.
                new ProgressLoginTask(activity,
                        new FacebookServerLogin(activity, token, showErrors), showErrors,
                        R.string.loggingIn).execute(null, null, null);
            } else {
                AccountManager.notifyLoggedOut(activity);
            }
        }
    }
}
