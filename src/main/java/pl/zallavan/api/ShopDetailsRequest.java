/*
 * Loads the details of one shop: performRequest does an authorized GET to shops/{id}/ and parses
 * the JSON object reply into ShopDetails, which getShopDetails returns. The getter yields null
 * until a reply has been parsed. A parse failure is logged and handed to throwAsError together
 * with the raw reply.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.shops.ShopDetails;
import pl.zallavan.utils.errors.CachedGetClient;

public final class ShopDetailsRequest extends ApiTask {

    private final CachedGetClient client;
    private long shopId;
    private ShopDetails shopDetails;

    public ShopDetailsRequest(Activity activity, CountryConfig config, long shopId) {
        super(activity, config);
        this.shopId = shopId;
        this.client = createRequestBuilder();
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String responseString = null;
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<String, String>();

        headers.put("Authorization", "Bearer " + getToken());

        try {
            // A shopId of 88 yields the path shops/88/ under the api/ prefix, and the trailing
            // slash is part of the path sent.
            responseString = client.getString(buildVersionedUrl("api/", "shops/" + String.valueOf(shopId) + "/"), params, headers);
            JSONObject rootEntity = new JSONObject(responseString);
            shopDetails = new ShopDetails(rootEntity);
        } catch (JSONException e) {

            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final ShopDetails getShopDetails() {
        return shopDetails;
    }
}
