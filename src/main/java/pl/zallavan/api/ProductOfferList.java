/*
 * Pages through the shop offers for one product, ten per request. Each performRequest call sends
 * the page offset, sort settings and basket-only flag. It then splits the returned offers by
 * isBidding into basketOffers and offers, so both lists hold only the latest page. page advances
 * after a fully parsed reply, and refreshAuthorization rewinds it to the first page. Changing sort
 * or filter therefore keeps the current offset unless refreshAuthorization is called. isAuthorized
 * reports whether the last page returned anything.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;

import pl.ixdavia.common.CachedImage;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.PagedApiTask;
import pl.zallavan.search.SortOrder;
import pl.zallavan.shops.ProductOffer;
import pl.zallavan.utils.errors.CachedGetClient;

public final class ProductOfferList extends PagedApiTask
{
    private SortOrder sort;
    private String sortDirection;
    private boolean basketOffersOnly;
    private long productId;
    private int page;
    private List<ProductOffer> offers;
    private final CachedGetClient client;
    private List<ProductOffer> basketOffers;

    public final void setSort(SortOrder sort, String sortDirection)
    {
        this.sort = sort;
        this.sortDirection = sortDirection;
    }

    @Override
    public final void refreshAuthorization()
    {
        // Resets paging so the next request starts again at offset 0.
        page = 0;
    }

    public final void setBasketOffersOnly(boolean flag)
    {
        this.basketOffersOnly = flag;
    }

    public ProductOfferList(Activity activity, CountryConfig config, long productId, SortOrder sort, String sortDirection, boolean basketOffersOnly)
    {
        super(activity, config);
        this.productId = productId;
        this.sort = sort;
        this.sortDirection = sortDirection;
        this.basketOffersOnly = basketOffersOnly;
        this.client = createRequestBuilder();
    }

    @Override
    @SneakyThrows
    protected final void performRequest()
    {
        String responseString = null;

        HashMap<String,String> params = new HashMap<String,String>();
        HashMap<String,String> headers = new HashMap<String,String>();

        // Both lists are recreated on every call, so offers from earlier pages are not kept here.
        this.offers = new LinkedList<ProductOffer>();
        this.basketOffers = new LinkedList<ProductOffer>();

        headers.put("Authorization", "Bearer " + getToken());

        params.put("top", "10");
        // Page 0 gives offset 0 and page 2 gives offset 20, matching the fixed page size of 10
        // sent in top.
        params.put("offset", String.valueOf(page * 10));
        params.put("sortDirection", this.sortDirection);
        params.put("basketOffersOnly", String.valueOf(this.basketOffersOnly));

        if (this.sort!= null) {
            params.put("sortType", this.sort.getValue());
        }

        try {
            responseString = client.getString(buildVersionedUrl("api/", "products/" + String.valueOf(productId) + "/offers"), params, headers);
            JSONArray rootEntity = new JSONArray(responseString);

            for (int i = 0; i < rootEntity.length(); i++) {
                ProductOffer o = new ProductOffer(rootEntity.getJSONObject(i), productId);
                if (o.isBidding()) {
                    this.basketOffers.add(o);
                } else {
                    offers.add(o);
                }
            }

            // This line is reached only after every element has parsed, so a failed page is
            // requested again at the same offset next time.
            page++;
        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }

    }

    /**
     * Exposes only the non-bidding offers; this return compiles only because ProductOffer is a
     * CachedImage subtype.
     */
    public final List<? extends CachedImage> getOffers() {
        return offers;
    }

    @Override
    public final boolean isAuthorized() {
        // Returns false before the first request, while offers is still null. Afterwards it is
        // true when the last page held at least one offer of either kind. basketOffers is non-null
        // whenever offers is, since both are set together.
        return (this.offers != null) && (this.offers.size() != 0 || this.basketOffers.size()  != 0);
    }

    public final List<ProductOffer> getBasketOffers() {
        return this.basketOffers;
    }
}
