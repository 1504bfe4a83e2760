/*
 * Pages through the reviews of one product, ten per request, sorted by usefulness in descending
 * order by default. Each performRequest call requests the offset for the current page, replaces
 * reviews with that page and advances page on success. refreshAuthorization rewinds to the first
 * page. isAuthorized is true before the first request, and afterwards only while the last page was
 * non-empty.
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
import pl.zallavan.auth.PagedApiTask;
import pl.zallavan.review.Opinion;
import pl.zallavan.review.ReviewSortOrder;
import pl.zallavan.utils.errors.CachedGetClient;

public final class ProductReviewList extends PagedApiTask
{

    private int page;
    private List<Opinion> reviews;
    private final CachedGetClient client;
    private long productId;
    private ReviewSortOrder sortType;
    private String sortDirection;

    @Override
    public final void refreshAuthorization() {
        page = 0;
    }

    public ProductReviewList(Activity activity, CountryConfig config, long productId)
    {
        super(activity, config);
        this.productId = productId;
        this.sortType = ReviewSortOrder.USEFUL;
        this.sortDirection = "desc";
        this.client = createRequestBuilder();
    }

    @Override
    @SneakyThrows
    protected final void performRequest()
    {
        String responseString = null;

        HashMap<String,String> params = new HashMap<String,String>();
        HashMap<String,String> headers = new HashMap<String,String>();


        headers.put("Authorization", "Bearer " + getToken());

        params.put("top", "10");
        // Page 0 gives offset 0 and page 1 gives offset 10, in steps of the page size sent in top.
        params.put("offset", String.valueOf(page * 10));
        params.put("sortDirection", this.sortDirection);
        // sortType is set to USEFUL in the constructor, so getValue is not called on null here.
        params.put("sortType", this.sortType.getValue());

        try {
            responseString = client.getString(buildVersionedUrl("api/", "products/" + String.valueOf(productId) + "/reviews"), params, headers);
            // The list is created before parsing, so a parse failure leaves an empty or partial
            // list and page unchanged.
            reviews = new LinkedList<Opinion>();
            JSONArray rootEntity = new JSONArray(responseString);

            for (int i = 0; i < rootEntity.length(); i++) {
                reviews.add(new Opinion(rootEntity.getJSONObject(i)));
            }

            page++;
        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final List<Opinion> getReviews() {
        return reviews;
    }

    @Override
    public final boolean isAuthorized() {
        // Unlike the offer list, this is true while reviews is still null, that is before any
        // request. After that it turns false once a page comes back empty.
        return (this.reviews == null || this.reviews.size() != 0);
    }
}
