/*
 * Receives the Facebook profile requested by FacebookSessionCallback and saves its email with the
 * FACEBOOK provider. A null user leaves the stored email unchanged, and a profile without an email
 * field saves null.
 */
package pl.zallavan.account.login;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

final class FacebookUserCallback implements Request.GraphUserCallback {
    final FacebookSessionCallback sessionCallback;

    FacebookUserCallback(FacebookSessionCallback cb) {
        sessionCallback = cb;
    }

    @Override
    public final void onCompleted(GraphUser user, Response response) {
        if (user != null) {
            String email = (String) user.asMap().get("email");
            AccountManager.saveEmail(sessionCallback.activity, email, LoginProvider.FACEBOOK);
        }
    }

}
