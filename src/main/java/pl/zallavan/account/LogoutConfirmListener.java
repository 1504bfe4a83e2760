/*
 * Logs the user out when the dialog's confirm button is tapped. It records an analytics click,
 * clears session credentials, ends the Facebook or Google+ session, stores null credentials with
 * provider NONE, notifies login listeners, then dismisses the dialog and runs its callback.
 */
package pl.zallavan.account;

import android.view.View;

import com.facebook.Session;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.GooglePlusLogin;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.account.login.LoginState;
import pl.zallavan.utils.AnalyticsTracker;

final class LogoutConfirmListener implements View.OnClickListener {

    final LogoutDialogFragment fragment;


    LogoutConfirmListener(final LogoutDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(final View view) {
        AnalyticsTracker.getInstance();
        AnalyticsTracker.trackClick(fragment.getActivity(), "Android_Logout_action");

        // remove session credentials
        AccountManager.clearSessionCredentials();

        // These provider checks and the getCredentials call below run before saveCredentials
        // replaces the stored credentials with null and NONE.
        if (AccountManager.isFacebookLogin(fragment.getActivity())) {
            Session session = Session.getActiveSession();
            if (session != null) {
                session.closeAndClearTokenInformation();
            }
        } else if (AccountManager.isGooglePlusLogin(fragment.getActivity())) {
            GooglePlusLogin.disconnect();
            GooglePlusLogin.invalidateToken(fragment.getActivity(),
                    AccountManager.getCredentials(fragment.getActivity()));
        }

        AccountManager.saveCredentials(fragment.getActivity(), null, LoginProvider.NONE);

        // Listeners are told about the logout only after the stored credentials have been
        // replaced.
        AccountManager.notifyListeners(fragment.getActivity(), LoginState.STATE_LOGGED_OUT);

        fragment.dismiss();

        // The callback runs only on confirm, after dismiss, and only if the owner has set one.
        if (fragment.dismissCallback != null) {
            fragment.dismissCallback.run();
        }
    }
}
