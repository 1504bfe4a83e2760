/*
 * Fetches the currently running marketing event, if there is one, with a single authorized GET to
 * marketingCodes/currentEvent. A JSON object reply becomes a Promotion exposed by getCurrentEvent.
 * Parse failures are logged and handed to throwAsError along with the raw reply.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.Promotion;
import pl.zallavan.utils.errors.CachedGetClient;

public final class CurrentMarketingEvent extends ApiTask {

    private Promotion currentEvent;
    private final CachedGetClient client;

    public CurrentMarketingEvent(Activity activity, CountryConfig config) {
        super(activity, config);
        this.client = createRequestBuilder();
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String responseString = null;

        HashMap<String,String> params = new HashMap<String,String>();
        HashMap<String,String> headers = new HashMap<String,String>();

        headers.put("Authorization", "Bearer " + getToken());

        try {
            responseString = client.getString(buildVersionedUrl("api/", "marketingCodes/currentEvent"), params, headers);
            // A reply of the literal text null is skipped without parsing, so getCurrentEvent then
            // returns null instead of the request failing on an unparsable body.
            if (!"null".equals(responseString)) {
                JSONObject rootEntity = new JSONObject(responseString);
                currentEvent = new Promotion(rootEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final Promotion getCurrentEvent() {
        return currentEvent;
    }
}
