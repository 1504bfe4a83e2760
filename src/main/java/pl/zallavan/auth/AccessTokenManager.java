package pl.zallavan.auth;

import android.app.Activity;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import pl.zallavan.country.CountryConfig;

/**
 * The token, flag and lock are static, so a refresh by any task replaces the token seen by every
 * task.
 */
public class AccessTokenManager {

    private static final String TAG = AccessTokenManager.class.getSimpleName();
    private static volatile boolean refreshing;
    private static volatile AccessToken currentToken = null;
    private final static ReentrantLock refreshLock = new ReentrantLock();
    private final static Condition refreshCondition = refreshLock.newCondition();
    private final Activity mActivity;
    private CountryConfig settings;
    private volatile TokenFetcher tokenFetcher;

    /**
     * Initializes token manager
     *
     * @param activity parent activity
     * @param settings country settings
     */
    public AccessTokenManager(final Activity activity, final CountryConfig settings) {
        this.mActivity = activity;
        this.settings = settings;
        this.tokenFetcher = new DefaultTokenFetcher(activity, this.settings);
    }

    /**
     * Attempts to refresh token
     */
    public final void refreshToken() {
        // Only one thread fetches at a time; others that find the lock held wait until it is
        // released instead of fetching again.
        if (refreshLock.tryLock()) {
            try {
                refreshing = true;
                // A null result from the fetcher is stored as it is, so getCurrentToken then
                // returns null.
                currentToken = tokenFetcher.fetchToken();
                refreshCondition.signalAll();
            } catch (final ApiException api) {
                // refresh failed, current token stays unchanged
            } finally {
                refreshing = false;
                refreshLock.unlock();
            }
        } else {
            refreshLock.lock();
            refreshLock.unlock();
        }
    }

    public static AccessToken getCurrentToken() {
        return currentToken;
    }

    /**
     * Marks the token invalid without clearing it; does nothing when no token exists yet.
     */
    public static void expireCurrentToken() {
        if (currentToken != null) {
            currentToken.invalidate();
        }
    }
}
