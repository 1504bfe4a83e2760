/*
 * Signs in with a Google token by posting the raw token bytes as a JSON string to
 * account/login/google. The quoted session id in the reply becomes the current session, and the
 * token is saved as the stored credentials for the GOOGLEPLUS provider. As LoginExecutor requires,
 * setToken can replace the token before the request runs and getResponseBody exposes the raw
 * reply. Only HttpStatusException is handled here, and other failures propagate unchecked through
 * Lombok's @SneakyThrows.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.HttpStatusException;
import pl.zallavan.utils.errors.PostClient;

/**
 * Service for login for Google+ service
 */
public class GooglePlusLoginTask extends ApiTask implements LoginExecutor {
    private static final String TAG = GooglePlusLoginTask.class.getSimpleName();
    private byte[] token;
    private boolean succeeded = true;
    private final PostClient httpClient;
    private byte[] responseBody;

    public GooglePlusLoginTask(final Activity activity, final CountryConfig config, final byte[] token) {
        super(activity, config);

        this.httpClient = createResponseParser();
        this.token = token;
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String googleToken = null;
        try {
            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("Authorization", "Bearer " + getToken());

            // Decodes the token bytes with the platform default charset, and the same string is
            // both sent and saved.
            googleToken = new String(token);

            Map<String, String> postDataParams = new HashMap<String, String>();
            // Wrapping the token in double quotes makes the body a bare JSON string, so abc is
            // sent as "abc".
            StringEntity stringEntity = new StringEntity("\"" + googleToken + "\"", "UTF-8");
            headerParams.put("Content-Type","application/json");

            responseBody = httpClient.post(buildVersionedUrl("api/", "account/login/google"),
                    postDataParams, stringEntity, headerParams);

            // Strips one leading and one trailing quote, so a reply of "s123" with its quotes
            // yields s123.
            String session = new String(responseBody).replaceAll("^\"|\"$", "");
            AccountManager.setSessionCredentials(session);

            AccountManager.saveCredentials(mActivity, googleToken, LoginProvider.GOOGLEPLUS);
        } catch (final HttpStatusException e) {
            final ApiException error = createApiException(e.getLocalizedMessage(), e);
            // An unlinked Google account drops the session but still rethrows, so the caller sees
            // that error.
            if (error != null && error.isGoogleAccountNotLinked()) {
                AccountManager.clearSessionCredentials();
                throw e;
            } else if (error != null && error.isInvalidCredentials()) {
                // Invalid credentials do not throw. The session is cleared and the stored login is
                // reset to provider NONE with a null token.
                succeeded = false;

                AccountManager.clearSessionCredentials();
                AccountManager.saveCredentials(mActivity, null, LoginProvider.NONE);
            } else {
                throw e;
            }
        }
    }

    @Override
    public final void setToken(final byte[] token) {
        this.token = token;
    }
    @Override
    public final byte[] getResponseBody(){
        return responseBody;
    }
}
