/*
 * Uploads the user's marketing consents as a JSON POST to the versioned account/data/consents
 * endpoint, authenticated by the bearer token and the stored session id. The constructor keeps the
 * consent object and a PostClient from createResponseParser, and performRequest uses both. Every
 * failure lands in one catch. There the session is dropped when the server reports a missing user
 * account, and the exception is handed to throwAsError.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.model.MarketingConsent;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.PostClient;

public class ConsentsUploadTask extends ApiTask {
    private final static String TAG = ConsentsUploadTask.class.getSimpleName();

    private final PostClient httpClient;
    private MarketingConsent consentsData;

    public ConsentsUploadTask(Activity activity, CountryConfig config, final MarketingConsent consents) {
        super(activity, config);
        this.consentsData = consents;
        this.httpClient = createResponseParser();
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        // Declared outside the try so the catch can pass any response text to throwAsError. It is
        // still null when the failure came before the post returned.
        String responseData = null;

        try {
            // No form parameters are added, because the consents travel only in the JSON body
            // built below.
            Map<String, String> postDataParams = new HashMap<String, String>();
            StringEntity stringEntity = new StringEntity(
                    consentsData.toJson().toString(),
                    "UTF-8");

            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("Authorization", "Bearer " + getToken());
            headerParams.put("user_session_id", AccountManager.getSessionCredentials());
            headerParams.put("Content-Type","application/json");

            responseData = new String(httpClient.post(buildVersionedUrl("api/", "account/data/consents"),
                    postDataParams, stringEntity, headerParams));
        } catch (final Exception e) {
            final ApiException error = createApiException(e.getLocalizedMessage(), e);
            if (error != null && error.isUserAccountMissing()) {
                AccountManager.clearSessionCredentials();
            }
            e.printStackTrace();
            throwAsError(e, responseData);
        }
    }
}
