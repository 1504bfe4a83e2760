/*
 * Integer constants for the three login states that AccountManager.notifyListeners dispatches;
 * getStates hands out a copy, so callers cannot change the shared array.
 */
package pl.zallavan.account.login;

public final class LoginState {
    private LoginState() {
    }

    public static int[] getStates() {
        return states.clone();
    }

    public static final int STATE_LOGIN_STARTED = 1;
    public static final int STATE_LOGGED_IN = 2;
    public static final int STATE_LOGGED_OUT = 3;

    private static final int states[] = new int[] { STATE_LOGIN_STARTED, STATE_LOGGED_IN,
            STATE_LOGGED_OUT };
}
