/*
 * Logs the user in again with the stored credentials and provider, and keeps the response body as
 * the session token. The token, lock and flags are static, so every instance, one per ApiTask,
 * shares them and only one login runs at a time. A failed login keeps the previous token.
 */
package pl.zallavan.auth;

import android.app.Activity;

import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.network.requests.LoginExecutor;
import pl.zallavan.network.requests.LoginTaskFactory;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.utils.errors.RequestException;

public class UserSessionManager {

    private static final String TAG = UserSessionManager.class.getSimpleName();
    private static volatile boolean refreshing;
    /**
     * Holds the raw response body of the last successful login and stays null until one succeeds.
     */
    private static volatile String userSessionToken = null;
    private final static ReentrantLock refreshLock = new ReentrantLock();
    private final static Condition refreshCondition = refreshLock.newCondition();
    private final Activity mActivity;
    private CountryConfig settings;

    /**
     * Initializes UserSessionManager
     *
     * @param activity parent activity
     * @param settings country settings
     */
    public UserSessionManager(final Activity activity, final CountryConfig settings) {
        this.mActivity = activity;
        this.settings = settings;
    }

    /**
     * Attempts to refresh user session
     */
    public final void refreshUserSession() {
        // Only one thread logs in at a time; others wait until it is released instead of
        // logging in again.
        if (refreshLock.tryLock()) {
            try {
                refreshing = true;
                // Credentials are read from AccountManager on each refresh and passed as bytes
                // together with the account's provider.
                LoginExecutor executor = LoginTaskFactory.createLoginTask(mActivity,
                        AccountManager.getCredentials(mActivity).getBytes(),
                        AccountManager.getProvider(mActivity));
                executor.execute();
                // The body is decoded with the platform default charset, and the token is replaced
                // only after execute returns without throwing.
                userSessionToken = new String(executor.getResponseBody());
                refreshCondition.signalAll();
            } catch (final ApiException | RequestException | IOException | InterruptedException api) {
                // refresh failed, session token stays unchanged
            } finally {
                refreshing = false;
                refreshLock.unlock();
            }
        } else {
            // Taking the lock here only waits for the running login to finish; this caller does
            // not log in itself and returns as soon as the other thread releases the lock.
            refreshLock.lock();
            refreshLock.unlock();
        }
    }
}
