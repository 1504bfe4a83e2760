/*
 * Fetches the long description of one product with an authorized GET to products/{id}/description.
 * The JSON object reply becomes a ProductDescription, built with the product id so the result
 * stays tied to the requested product. getDescription returns it, or null until a reply has been
 * parsed. Parse failures are logged and passed to throwAsError with the raw reply.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.product.ProductDescription;
import pl.zallavan.utils.errors.CachedGetClient;

public final class ProductDescriptionRequest extends ApiTask {

    private final CachedGetClient client;
    private long productId;
    private ProductDescription description;

    public ProductDescriptionRequest(Activity activity, CountryConfig config, long productId) {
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
            // A productId of 1234 yields the path products/1234/description under the api/ prefix.
            responseString = client.getString(buildVersionedUrl("api/", "products/" + String.valueOf(productId) + "/description"), params, headers);

            JSONObject rootEntity = new JSONObject(responseString);
            this.description = new ProductDescription(productId, rootEntity);

        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final ProductDescription getDescription() {
        return description;
    }
}
