/*
 * Loads one product together with its best basket offer. performRequest GETs products/{id}/ with a
 * bearer token. It reads the optional BestBasketOffer object into a ShopOffer and the required
 * Product object, and combines them into the Product that getProduct returns. The getter is null
 * until a reply has been parsed.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.product.Product;
import pl.zallavan.product.ShopOffer;
import pl.zallavan.utils.errors.CachedGetClient;

public final class ProductDetails extends ApiTask {

    private final CachedGetClient client;
    private long productId;
    private Product product;

    public ProductDetails(Activity activity, CountryConfig config, long id) {
        super(activity, config);
        this.productId = id;
        this.client = createRequestBuilder();
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        ShopOffer bestOffer = null;
        String responseString = null;

        HashMap<String,String> params = new HashMap<String,String>();
        HashMap<String,String> headers = new HashMap<String,String>();


        headers.put("Authorization", "Bearer " + getToken());

        try {
            responseString = client.getString(buildVersionedUrl("api/", "products/" + String.valueOf(productId) + "/"), params, headers);
            JSONObject rootEntity = new JSONObject(responseString);

            // isNull is true both for a missing key and for an explicit JSON null, so in either
            // case the product is built with a null best offer.
            if (!rootEntity.isNull("BestBasketOffer")) {
                bestOffer = new ShopOffer(rootEntity.getJSONObject("BestBasketOffer"));
            }

            // Product is required: getJSONObject throws JSONException when it is absent, and that
            // exception goes to throwAsError.
            this.product = new Product(rootEntity.getJSONObject("Product"), bestOffer);
        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final Product getProduct() {
        return product;
    }
}
