/*
 * Fetches the branches of one shop with an authorized GET to shops/{id}/branches, optionally
 * narrowed by city and region. The JSON array reply becomes the list of Branch objects that
 * getBranches returns, which is null until a reply has been fetched. Parse failures are logged and
 * passed to throwAsError with the raw reply.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;

import pl.zallavan.map.Branch;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.CachedGetClient;

public final class ShopBranchList extends ApiTask {

    private final CachedGetClient client;
    private long shopId;
    private int cityId;
    private int regionId;
    private LinkedList<Branch> branches;

    private ShopBranchList(Activity activity, CountryConfig config, long shopId) {
        super(activity, config);
        this.shopId = shopId;
        this.client = createRequestBuilder();
        // -1 marks a filter as unset, and both filters start unset here.
        this.cityId = -1;
        this.regionId = -1;
    }

    public ShopBranchList(Activity activity, CountryConfig config, long shopId, byte flag) {
        // This public entry point delegates to the private constructor, which leaves both filters
        // unset.
        this(activity, config, shopId);
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String responseString = null;
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<String, String>();

        headers.put("Authorization", "Bearer " + getToken());

        // A filter goes into the query only when it differs from -1; for example, cityId 17 adds
        // cityId=17.
        if (this.cityId != -1) {
            params.put("cityId", String.valueOf(this.cityId));
        }

        if (this.regionId != -1) {
            params.put("regionId", String.valueOf(this.regionId));
        }


        try {
            responseString = client.getString(buildVersionedUrl("api/", "shops/" + String.valueOf(shopId) + "/branches"), params, headers);
            JSONArray rootEntity = new JSONArray(responseString);
            branches = new LinkedList<Branch>();

            for (int i = 0; i < rootEntity.length(); i++) {
                branches.add(new Branch(rootEntity.getJSONObject(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final LinkedList<Branch> getBranches() {
        return branches;
    }
}
