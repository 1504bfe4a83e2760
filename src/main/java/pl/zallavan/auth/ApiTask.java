/*
 * Base for API calls that try to recover from authentication failures before giving up. execute
 * runs the subclass's performRequest once and turns an HttpStatusException whose message is JSON
 * into an ApiException. It then routes the error by kind: a failed authorization refreshes the
 * shared access token, an expired session logs the user in again, and rejected Google or Facebook
 * credentials start a new sign-in while this thread polls for the callback. After each recovery
 * performRequest runs again, and further failures recurse through retryAfterApiError with a
 * shrinking budget until a RequestException ends the chain.
 */
package pl.zallavan.auth;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.util.ConcurrentModificationException;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.FacebookLogin;
import pl.zallavan.account.login.GooglePlusLogin;
import pl.zallavan.network.requests.LoginExecutor;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.utils.errors.CachedGetClient;
import pl.zallavan.utils.errors.DeleteClient;
import pl.zallavan.utils.errors.HttpStatusException;
import pl.zallavan.utils.errors.PostClient;
import pl.zallavan.utils.errors.PutClient;
import pl.zallavan.utils.errors.RequestException;
import pl.zallavan.utils.errors.UrlEncoder;

/**
 * Api task
 *
 */
public abstract class ApiTask implements Executable {

    private final static String TAG = ApiTask.class.getSimpleName();
    /**
     * Each task builds its own managers, but the token and session they refresh live in static
     * fields shared by every instance.
     */
    private final AccessTokenManager tokenManager;
    private final UserSessionManager userSessionManager;
    private volatile boolean running;

    protected final Activity mActivity;
    /**
     * The login callbacks clear this flag and the refresh loops poll it; volatile makes a write
     * from another thread visible to the polling thread.
     */
    volatile boolean awaitingCallback = true;
    protected final UrlEncoder callbackHelper;
    private CountryConfig settings;

    /**
     * Initialize api task
     *
     * @param activity parent activity
     * @param settings country settings
     */
    public ApiTask(final Activity activity, final CountryConfig settings) {
        this.mActivity = activity;
        this.settings = settings;
        this.tokenManager = new AccessTokenManager(activity, this.settings);
        this.userSessionManager = new UserSessionManager(activity, this.settings);
        this.callbackHelper = new UrlEncoder();
    }

    /**
     * Falls back to MainMenuActivity.config when the constructor got null, and keeps that value in
     * the field.
     */
    protected final CountryConfig getSettings() {
        if (settings == null) {
            settings = MainMenuActivity.config;
        }
        return settings;
    }

    @Override
    public final void execute() throws ApiException, RequestException, IOException, InterruptedException {
        // Stops the same task from running again while a call is in progress; the finally below
        // resets the flag, so a failed call can be executed again.
        if (running) {
            throw new ConcurrentModificationException("Method is already being executed");
        } else {
            running = true;
            try {
                performRequest();
            } catch (final HttpStatusException e) {
                // An HTTP error whose message is JSON becomes an ApiException and takes the
                // recovery path; a non-JSON one surfaces as a RequestException and leaves execute
                // with no retry.
                try {
                    throwAsError(e, e.getLocalizedMessage());
                } catch (final ApiException ex) {
                    handleApiError(ex);
                }
            } catch (final ApiException api) {
                handleApiError(api);
            } finally {
                running = false;
            }
        }
    }

    @SneakyThrows
    private void handleApiError(final ApiException api) {
        if (api.isAuthorizationFailed()) {
            tokenManager.expireCurrentToken();
            // The budget drops by two per round, once here and once in retryAfterApiError, so
            // refreshSession is called with 8, 6, 4, 2 and 0. That allows at most five refreshes;
            // a failure after the last one reaches retryAfterApiError with -1 and throws
            // RequestException.
            refreshSession(8, false);
        } else if (api.isSessionExpired()) {
            refreshSession(8, true);
        } else if (api.isGoogleCredentialsInvalid()) {
            refreshAccountSession();
            retryExecute(8);
        } else if (api.isFacebookTokenExpired()) {
            refreshLoginSession();
            retryExecute(8);
        } else {
            // Any other API error is rethrown; SneakyThrows lets the checked ApiException leave
            // this method without a throws clause.
            throw api;
        }
    }

    /**
     * Drops the cached Google token for the stored account, starts a new sign-in and blocks this
     * thread until the callback clears awaitingCallback or the wait runs out.
     */
    private void refreshAccountSession() throws InterruptedException {
        final String tag = AccountManager.getCredentials(mActivity);
        GooglePlusLogin.invalidateToken(mActivity, tag);
        final GooglePlusLogin login = new GooglePlusLogin(mActivity, false);
        // The flag is set before the login starts so that a callback firing early is not
        // overwritten, which would otherwise force the full wait.
        awaitingCallback = true;
        login.connectAndRun(new AccountLoginCallback(this));
        int count = 0;
        while (true) {
            Thread.sleep(100);
            // The wait counts in 100 ms steps and the test only passes once count is 300 before
            // incrementing, so a timeout comes after 301 sleeps, about 30.1 seconds. A timeout is
            // not reported, and the caller retries anyway.
            if (!awaitingCallback || count++ * 100 >= 30000) {
                break;
            }
        }
    }

    /**
     * Same wait pattern as refreshAccountSession, but driven by the Facebook login with
     * LoginCallback.
     */
    private void refreshLoginSession() throws InterruptedException {
        awaitingCallback = true;
        FacebookLogin.login(mActivity, false, new LoginCallback(this));
        int count = 0;
        while (true) {
            Thread.sleep(100);
            if (!awaitingCallback || count++ * 100 >= 30000) {
                break;
            }
        }
    }

    /**
     * Refreshes either the user session or the access token, then runs performRequest once; a
     * further API failure is passed on with the budget lowered by one.
     */
    private void refreshSession(final int maxRepeats, final boolean refreshUserSession)
            throws InterruptedException, ApiException, RequestException {
        Log.d(TAG, "refreshSessionHandle " + maxRepeats + " userSession " + refreshUserSession);
        if (tokenManager != null) {
            if (refreshUserSession) {
                userSessionManager.refreshUserSession();
            } else {
                tokenManager.refreshToken();
            }

            try {
                performRequest();
            } catch (final HttpStatusException e) {
                try {
                    throwAsError(e, e.getLocalizedMessage());
                } catch (final ApiException ex) {
                    retryAfterApiError(ex, maxRepeats - 1);
                }
            } catch (final ApiException e) {
                retryAfterApiError(e, maxRepeats - 1);
            }
        }
    }

    private void retryAfterApiError(final ApiException api, final int maxRepeats)
            throws InterruptedException, ApiException, RequestException {
        // Each branch either spends one more unit of the budget on another refresh or, once the
        // budget is zero or below, throws RequestException; errors of other kinds are rethrown
        // unchanged.
        if (api.isAuthorizationFailed()) {
            tokenManager.expireCurrentToken();
            if (maxRepeats > 0) {
                refreshSession(maxRepeats - 1, false);
            } else {
                throw new RequestException("Refreshing sessions limit reached");
            }
        } else if (api.isSessionExpired()) {
            if (maxRepeats > 0) {
                refreshSession(maxRepeats - 1, true);
            } else {
                throw new RequestException("Refreshing user sessions limit reached");
            }
        } else if (api.isGoogleCredentialsInvalid()) {
            if (maxRepeats > 0) {
                refreshAccountSession();
                retryExecute(maxRepeats - 1);
            } else {
                throw new RequestException("Refreshing user sessions limit reached");
            }
        } else if (api.isFacebookTokenExpired()) {
            if (maxRepeats > 0) {
                refreshLoginSession();
                retryExecute(maxRepeats - 1);
            } else {
                throw new RequestException("Refreshing user sessions limit reached");
            }
        } else {
            throw api;
        }
    }

    private void retryExecute(int maxRepeats) throws InterruptedException, ApiException, RequestException {
        try {
            // A login task carries the credentials as its payload, so they are reloaded from
            // AccountManager after the new sign-in and before the request repeats.
            if (this instanceof LoginExecutor) {
                ((LoginExecutor) this).setToken(AccountManager.getCredentials(mActivity).getBytes());
            }
            performRequest();
        } catch (final HttpStatusException e) {
            try {
                throwAsError(e, e.getLocalizedMessage());
            } catch (final ApiException ex) {
                retryAfterApiError(ex, maxRepeats - 1);
            }
        } catch (final ApiException e) {
            retryAfterApiError(e, maxRepeats - 1);
        }
    }

    @SneakyThrows
    protected static void throwAsError(final Exception e, final String json) throws ApiException {
        final ApiException exception = createApiException(json, e);
        if (exception != null) {
            throw exception;
        } else {
            throw new RequestException(e.getMessage());
        }
    }

    @SneakyThrows
    protected static void throwAsErrorBytes(final Exception e, final byte[] json) {
        // Decodes the bytes with the platform default charset; null bytes fall back to the
        // exception's message inside createApiException.
        final ApiException exception = createApiException(json != null ? new String(json) : null, e);
        if (exception != null) {
            throw exception;
        } else {
            throw new RequestException(e.getMessage());
        }
    }

    /**
     * Takes the status code from an HttpStatusException, or -1 otherwise. For example,
     * {"Message":"SessionIdExpired"} from a 403 gives message SessionIdExpired and code 403, which
     * isSessionExpired accepts; text that is not a JSON object yields null.
     */
    protected static ApiException createApiException(String json, final Exception e) {
        ApiException result = null;
        if (json == null) {
            json = e.getMessage();
        }
        if (json != null) {
            int code = -1;
            if (e instanceof HttpStatusException) {
                code = ((HttpStatusException)e).getResponseCode();
            }
            try {
                final JSONObject error = new JSONObject(json);
                final String message;
                if (error.has("Message")) {
                    message = error.getString("Message");
                } else {
                    // A JSON body without Message still yields an exception, but one that none of
                    // the ApiException checks match.
                    message = "error";
                }
                result = new ApiException(message, message, code);
            } catch (final JSONException je) {
                // json parsing error, return null
            }
        }
        return result;
    }

    private String buildUrl(final String subPath) {
        if (settings == null) {
            settings = MainMenuActivity.config;
        }
        // The two parts are joined with no separator, so any slash between them has to come from
        // the API URL or from subPath.
        return settings.getApiUrl() + subPath;
    }

    protected final String buildVersionedUrl(final String basePath, final String resourcePath) {
        // The lowercased V1 name goes in between, so basePath "orders/" and resourcePath "42" give
        // the API URL followed by "orders/v1/42".
        return buildUrl(basePath + ApiVersion.V1.name().toLowerCase() + "/" + resourcePath);
    }

    protected final String getAuthUrl() {
        return buildUrl("auth");
    }

    public final String getToken() {
        // Reads the static token shared by all managers; an empty string is returned while no
        // token exists.
        return tokenManager.getCurrentToken() != null ? tokenManager.getCurrentToken().getAccessToken() : "";
    }

    /**
     * Each of these factories returns a fresh client with the long timeout set, so calls to them
     * never hand out the same client twice.
     */
    protected final static CachedGetClient createRequestBuilder() {
        final CachedGetClient client =
                new CachedGetClient();
        client.useLongTimeout();
        return client;
    }

    protected final PostClient createResponseParser() {
        final PostClient client =
                new PostClient();
        client.useLongTimeout();
        return client;
    }

    protected final PutClient createTokenParser() {
        final PutClient client =
                new PutClient();
        client.useLongTimeout();
        return client;
    }

    protected final DeleteClient createErrorParser() {
        final DeleteClient client =
                new DeleteClient();
        client.useLongTimeout();
        return client;
    }

    /**
     * Subclasses make their call here; throwing HttpStatusException or ApiException routes the
     * failure into the recovery logic of execute.
     */
    @SuppressWarnings("RedundantThrows")
    protected abstract void performRequest() throws HttpStatusException, ApiException;
}
