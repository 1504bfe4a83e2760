/*
 * Retrieves the image URL sets of one product. performRequest GETs products/{id}/images with a
 * bearer token and expects a bare JSON array. Each element is converted into ImageUrls and
 * collected in the list that getImages returns, which is null until a reply has been fetched.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;

import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.ImageUrls;
import pl.zallavan.utils.errors.CachedGetClient;

public final class ProductImageList extends ApiTask {

    private long productId;
    private final CachedGetClient client;
    private List<ImageUrls> images;

    public ProductImageList(Activity activity, CountryConfig config, long productId) {
        super(activity, config);
        this.productId = productId;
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
            responseString = client.getString(buildVersionedUrl("api/", "products/" + String.valueOf(productId) + "/images"), params, headers);
            JSONArray rootEntity = new JSONArray(responseString);
            // The list is created before the elements are parsed. If one element fails, the list
            // keeps the entries added before it. Each new run replaces the list rather than
            // appending to it.
            images = new LinkedList<ImageUrls>();

            for (int i = 0; i < rootEntity.length(); i++) {
                images.add(new ImageUrls(rootEntity.getJSONObject(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final List<ImageUrls> getImages() {
        return images;
    }
}
