/*
 * Removes products from the user's mobile list by sending their ids as a JSON array in the body of
 * a DELETE to the versioned lists/mobile endpoint, with bearer token and session id headers. The
 * DeleteClient from createErrorParser and the ids are fixed at construction. Failures follow one
 * path: the session is cleared on a missing user account, the stack trace is printed and the
 * exception is handed to throwAsError.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.DeleteClient;

public class WatchlistUploadTask extends ApiTask {
    private final static String TAG = WatchlistUploadTask.class.getSimpleName();

    private final DeleteClient jsonApiClient;
    private long[] productIds;

    public WatchlistUploadTask(Activity activity, CountryConfig config, final long[] productIds) {
        super(activity, config);
        this.jsonApiClient = createErrorParser();
        this.productIds = productIds;
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String responseData = null;
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Authorization", "Bearer " + getToken());
        headerParams.put("user_session_id", AccountManager.getSessionCredentials());
        headerParams.put("Content-Type","application/json");

        try {
            // Ids 12 and 34 give the body [12,34], and an empty array gives []. A null array
            // throws inside the try and reaches the catch.
            JSONArray jsonArray = new JSONArray();
            for(long id : productIds)
                jsonArray.put(id);

            byte[] response = jsonApiClient.delete(buildVersionedUrl("api/", "lists/mobile"),
                    new HashMap<String, String>(), new StringEntity(jsonArray.toString(), "UTF-8"), headerParams);

            // Guards against a null body from the client, which leaves responseData null.
            if (response != null) {
                responseData = new String(response);
            }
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
