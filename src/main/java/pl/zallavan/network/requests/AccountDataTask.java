/*
 * Downloads the account data record with an authenticated GET to account/data and turns the JSON
 * object into a UserAccount held for getAccountData. The request carries the bearer token plus the
 * session id from AccountManager. Any exception, from the network or from parsing, first clears
 * the stored session if it maps to a missing user account. It is then handed to throwAsError with
 * the response text, which is null when no body arrived.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.model.UserAccount;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.CachedGetClient;

/**
 * Account data task.
 */
public final class AccountDataTask extends ApiTask {
    private final CachedGetClient jsonClient;

    /**
     * Stays null until a response parses; a later failed run leaves the earlier value in place.
     */
    private UserAccount accountData;

    public AccountDataTask(Activity activity, CountryConfig language) {
        super(activity, language);
        jsonClient = createRequestBuilder();
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + getToken());
        headers.put("user_session_id", AccountManager.getSessionCredentials());
        String response = null;
        try {
            response = jsonClient.getString(buildVersionedUrl("api/", "account/data"),
                    params, headers);

            final JSONObject json = new JSONObject(response);
            accountData = new UserAccount(json);
        } catch (final Exception e) {
            ApiException error = createApiException(e.getLocalizedMessage(), e);
            if (error != null && error.isUserAccountMissing()) {
                AccountManager.clearSessionCredentials();
            }
            e.printStackTrace();
            throwAsError(e, response);
        }
    }

    public final UserAccount getAccountData() {
        return accountData;
    }
}
