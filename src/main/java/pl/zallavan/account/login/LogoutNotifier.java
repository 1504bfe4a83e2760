/*
 * Posted to the UI thread by AccountManager.notifyLoggedOut; it dispatches STATE_LOGGED_OUT to the
 * listeners and clears loggingIn.
 */
package pl.zallavan.account.login;

import android.app.Activity;

final class LogoutNotifier implements Runnable {
    final Activity activity;

    LogoutNotifier(Activity a) {
        activity = a;
    }

    @Override
    public final void run() {
        AccountManager.notifyListeners(activity, LoginState.STATE_LOGGED_OUT);
    }
}
