/*
 * Posts the session account's JSON to account/register/ plus a provider suffix, sending the bearer
 * token, the session id and a JSON content type as headers. On success it keeps the reply, with
 * its quotes stripped, as responseBody. Known server errors clear succeeded and set one flag,
 * while the membership-unexpected error and any unmatched error are rethrown. succeeded starts
 * true, so isSucceeded already reports true before performRequest has run.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.account.model.SessionAccount;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.HttpStatusException;
import pl.zallavan.utils.errors.PostClient;

/**
 * Registers an account through an external provider; the provider selects the endpoint suffix.
 */
public class ExternalAccountRegisterTask extends ApiTask {
    private final static String TAG = ExternalAccountRegisterTask.class.getSimpleName();
    private LoginProvider loginType;
    private SessionAccount externalAccount;
    /**
     * Cleared only in the catch block, and only for the mapped errors.
     */
    private boolean succeeded = true;
    private boolean alreadyRegistered = false;
    private boolean isEmailTaken = false;
    private boolean isLinkedAccount = false;
    private boolean isSocialLinked = false;
    private boolean rejected = false;
    private final PostClient httpClient;
    /**
     * Null until a post returns. After success it holds the reply without its surrounding quotes.
     */
    private byte[] responseBody;

    public ExternalAccountRegisterTask(final Activity activity, final CountryConfig config, final SessionAccount acc, LoginProvider loginType) {
        super(activity, config);
        this.httpClient = createResponseParser();
        this.externalAccount = acc;
        this.loginType = loginType;
    }
    public final boolean isSucceeded() {
        return succeeded;
    }

    /**
     * Set when the server reports that the email already exists.
     */
    public final boolean isAlreadyRegistered() {
        return alreadyRegistered;
    }
    /**
     * Set for invalid membership user data, not for an existing email.
     */
    public final boolean isEmailTaken() {
        return isEmailTaken;
    }
    /**
     * Set when the Allegro email is unverified.
     */
    public final boolean isSocialLinked() {
        return isSocialLinked;
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions, such as the IOException thrown below, leave
     * the method without a throws clause.
     */
    @Override
    @SneakyThrows
    protected final void performRequest() {
        try {
            // Stays empty, because the request body is the JSON entity.
            Map<String, String> postDataParams = new HashMap<String, String>();
            Map<String, String> headerParams = new HashMap<String, String>();

            headerParams.put("Authorization", "Bearer " + getToken());
            headerParams.put("user_session_id", AccountManager.getSessionCredentials());
            headerParams.put("Content-Type","application/json");

            String loginEnding = "";
            // A null loginType throws NullPointerException here.
            switch(loginType) {
                case FACEBOOK: loginEnding = "facebook"; break;
                case ALLEGRO: loginEnding = "allegro"; break;
                case GOOGLEPLUS: loginEnding = "google"; break;
                // ZALLAVAN and NONE end here; an IOException is not caught below and leaves the
                // method directly.
                default: throw new IOException("ONLY FOR EXTERNAL SERVICE LOGIN (face/allegro/gplus)");
            }

            // The endpoint is account/register/ plus the suffix, for example
            // account/register/google.
            responseBody = httpClient.post(buildVersionedUrl("api/", "account/register/" + loginEnding),
                    postDataParams, new StringEntity(externalAccount.toJson().toString(),"UTF-8"), headerParams);

            String encryptedId = new String(responseBody);
            // Removes one leading and one trailing quote, so "\"id\"" becomes id, then re-encodes
            // it with the default charset.
            encryptedId = encryptedId.replaceAll("^\"|\"$", "");
            responseBody = encryptedId.getBytes();
        } catch (final HttpStatusException e) {
            // createApiException may return null, so each check tests error first. A null result
            // falls through to the final rethrow.
            final ApiException error = createApiException(e.getLocalizedMessage(), e);
            // Checks run in this order, so when a reply matches several conditions only the first
            // flag is set.
            if (error != null && error.isEmailAlreadyExists()) {
                succeeded = false;
                alreadyRegistered = true;
            } else if (error != null && error.isAllegroEmailUnverified()) {
                succeeded = false;
                isSocialLinked = true;
            } else if (error != null && error.isMembershipInvalidUserData()) {
                succeeded = false;
                isEmailTaken = true;
            } else if (error != null && error.isMembershipUnexpectedError()) {
                succeeded = false;
                // Clears succeeded and then rethrows, so the caller gets both the exception and
                // the flag.
                throw e;
            } else if (error != null && error.isPersonalDataConsentRequired()) {
                succeeded = false;
                rejected = true;
            } else {
                // An unmatched error propagates and leaves every flag as it was.
                throw e;
            }
        }
    }

    /**
     * True only when the server requires consent to personal data processing.
     */
    public final boolean isRejected() {
        return rejected;
    }

    public final byte[] getResponseBody(){
        return responseBody;
    }
}
