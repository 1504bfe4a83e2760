/*
 * Asks the server for a password reset by posting an e-mail or login as a JSON string to
 * account/password/reset. A 404 is not treated as an error: performRequest records it and exists()
 * then reports false. Any other HTTP status error is rethrown, and other failures propagate
 * through @SneakyThrows.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.HttpStatusException;
import pl.zallavan.utils.errors.PostClient;

/**
 * Service requesting a password reset; a 404 response means the e-mail/login is unknown
 */
public class PasswordResetTask extends ApiTask {
    private final static String TAG = PasswordResetTask.class.getSimpleName();
    private final PostClient httpClient;
    private String email;
    /**
     * Starts false, so exists() returns true before the request runs and after any run that did
     * not get a 404.
     */
    private boolean notFound = false;

    public PasswordResetTask(final Activity activity, final CountryConfig config, final String email) {
        super(activity, config);
        this.httpClient = createResponseParser();
        this.email = email;
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        Map<String, String> postDataParams = new HashMap<String, String>();

        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Authorization", "Bearer " + getToken());
        headerParams.put("Content-Type","application/json");

        try {
            httpClient.post(buildVersionedUrl("api/", "account/password/reset"),
                    postDataParams, new StringEntity("\"" + email + "\"", "UTF-8"), headerParams);
        } catch (final HttpStatusException e) {
            final ApiException error = createApiException(e.getLocalizedMessage(), e);
            // Runs before the 404 test, so the session is cleared even when the exception is then
            // rethrown.
            if (error != null && error.isUserAccountMissing()) {
                AccountManager.clearSessionCredentials();
            }
            if (e.getResponseCode() == 404) {
                notFound = true;
            } else {
                throw e;
            }
        }
    }

    public final boolean exists() {
        return !this.notFound;
    }
}
