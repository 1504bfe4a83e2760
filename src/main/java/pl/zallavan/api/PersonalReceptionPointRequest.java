/*
 * Asks which personal pickup point applies to a given offer and quantity. performRequest sends
 * offerId, quantity and pointId as query parameters in an authorized GET to
 * basket/personalReceptionPoint. It parses the JSON object reply into the PickupBranch that
 * getReceptionPoint returns, which is null until a reply has been parsed. Parse failures go to
 * throwAsError with the raw reply.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.map.PickupBranch;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.CachedGetClient;

public final class PersonalReceptionPointRequest extends ApiTask {

    private long offerId;
    private int quantity;
    private long pointId;
    private PickupBranch receptionPoint;

    private final CachedGetClient client;

    public PersonalReceptionPointRequest(Activity activity, CountryConfig config, long offerId, int quantity, long pointId) {
        super(activity, config);
        this.client = createRequestBuilder();
        this.offerId = offerId;
        this.quantity = quantity;
        this.pointId = pointId;
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String responseString = null;

        HashMap<String,String> params = new HashMap<String,String>();
        HashMap<String,String> headers = new HashMap<String,String>();

        headers.put("Authorization", "Bearer " + getToken());

        // All three values are sent as plain decimal text: offerId 42, quantity 3 and pointId 7
        // give offerId=42, quantity=3, pointId=7, and no range check happens here.
        params.put("offerId", String.valueOf(offerId));
        params.put("quantity", String.valueOf(quantity));
        params.put("pointId", String.valueOf(pointId));

        try {
            responseString = client.getString(buildVersionedUrl("api/", "basket/personalReceptionPoint"), params, headers);
            JSONObject rootEntity = new JSONObject(responseString);
            receptionPoint = new PickupBranch(rootEntity);

        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final PickupBranch getReceptionPoint() {
        return receptionPoint;
    }
}
