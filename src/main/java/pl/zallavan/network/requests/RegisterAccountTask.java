/*
 * Registers a new account by posting the encrypted address data as JSON to account/register. The
 * reply is stored with its surrounding quotes removed and is read back through getResponseBody.
 * Two server refusals become flags instead of exceptions. An e-mail already in use sets
 * isAlreadyRegistered, a missing personal-data consent sets isRejected, and either one clears
 * isSucceeded. Other HTTP status errors are rethrown.
 */
package pl.zallavan.network.requests;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;

import pl.zallavan.account.model.EncryptedAddressData;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.HttpStatusException;
import pl.zallavan.utils.errors.PostClient;

public class RegisterAccountTask extends ApiTask {
    private final static String TAG = RegisterAccountTask.class.getSimpleName();
    /**
     * True until one of the handled refusals occurs, so it also reads true before performRequest
     * has run.
     */
    private boolean succeeded = true;
    private boolean alreadyRegistered = false;
    private boolean rejected = false;
    private EncryptedAddressData registration;
    private final PostClient httpClient;
    private byte[] responseBody;

    public RegisterAccountTask(final Activity activity, final CountryConfig config, final EncryptedAddressData registration) {
        super(activity, config);
        this.registration = registration;
        httpClient = createResponseParser();
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        Map<String, String> postDataParams = new HashMap<String, String>();
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Authorization", "Bearer " + getToken());
        headerParams.put("Content-Type", "application/json");

        try {
            responseBody = httpClient.post(buildVersionedUrl("api/", "account/register"),
                    postDataParams, new StringEntity(registration.toJson().toString(), "UTF-8"), headerParams);
            // A reply of "abc" with its quotes becomes abc. The next line re-encodes it with the
            // platform default charset, so getResponseBody returns the unquoted bytes.
            String encrypted = new String(responseBody).replaceAll("^\"|\"$", "");
            responseBody = encrypted.getBytes();
        } catch (final HttpStatusException e) {
            final ApiException error = createApiException(e.getLocalizedMessage(), e);
            if (error != null && error.isEmailAlreadyExists()) {
                alreadyRegistered = true;
                succeeded = false;
            } else if (error != null && error.isPersonalDataConsentRequired()) {
                rejected = true;
                succeeded = false;
            } else {
                throw e;
            }
        }
    }

    public final boolean isSucceeded() {
        return succeeded;
    }
    public final boolean isAlreadyRegistered() {
        return alreadyRegistered;
    }
    public final boolean isRejected() {
        return rejected;
    }
    public final byte[] getResponseBody(){
        return responseBody;
    }
}
