/*
 * Posted to the UI thread by CredentialsLoginTask after a successful login; it dispatches
 * STATE_LOGGED_IN for the task's activity, which also clears loggingIn.
 */
package pl.zallavan.account.login;

final class LoginSuccessNotifier implements Runnable {
    final CredentialsLoginTask task;

    LoginSuccessNotifier(CredentialsLoginTask t) {
        task = t;
    }

    @Override
    public final void run() {
        AccountManager.notifyListeners(task.activity, LoginState.STATE_LOGGED_IN);
    }
}
