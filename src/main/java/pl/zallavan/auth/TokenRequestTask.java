/*
 * Requests an access token from the auth endpoint, sending the country's API key as Basic
 * credentials, and keeps the parsed AccessToken for DefaultTokenFetcher to read after execute.
 */
package pl.zallavan.auth;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.utils.errors.CachedGetClient;
import pl.zallavan.utils.errors.HttpStatusException;
import pl.zallavan.utils.errors.RequestException;

/**
 * Token request task
 *
 */
public final class TokenRequestTask extends ApiTask {

    private final CachedGetClient requestBuilder;
    private AccessToken tokenResponse;
    private CountryConfig settings;

    /**
     * Initialize token request task
     *
     * @param activity parent activity
     * @param settings country settings
     */
    public TokenRequestTask(final Activity activity, final CountryConfig settings) {
        super(activity, settings);
        this.settings = settings;
        requestBuilder = createRequestBuilder();
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        Map<String, String> headers = new HashMap<>();
        // The API key goes after "Basic" as stored, with no encoding in this method.
        headers.put("Authorization", "Basic " + getSettings().getApiKey());
        if (settings == null) {
            settings = MainMenuActivity.config;
        }
        try {
            final HttpResponse response =
                    requestBuilder.getResponse(getAuthUrl(), headers);
            tokenResponse = new AccessToken(response);
        } catch (final Exception ex) {
            // An HTTP error, including the 401 thrown by AccessToken, becomes a RequestException
            // carrying the response message. execute does not catch that type, so token failures
            // skip ApiTask's refresh logic.
            if (ex instanceof HttpStatusException) {
                throw new RequestException(((HttpStatusException) ex).getResponseMessage());
            }
            throw ex;
        }
    }

    /**
     * Null until performRequest has built a token.
     */
    public final AccessToken getTokenResult() {
        return tokenResponse;
    }
}
