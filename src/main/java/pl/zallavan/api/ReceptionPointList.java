/*
 * Lists the pickup points of one delivery provider, limited to points where payment is available.
 * performRequest sends providerId and paymentAvailableOnly in an authorized GET to
 * basket/PointsOfReception. It builds a PickupPoint from each element of the returned JSON array
 * and stores it as a LocatedItem. Unlike its neighbours, it catches every exception. It clears the
 * stored session credentials when the error reports a missing user account, then hands the error
 * to throwAsError.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;

import lombok.SneakyThrows;

import org.json.JSONArray;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiException;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.order.PickupPoint;
import pl.zallavan.utils.LocatedItem;
import pl.zallavan.utils.errors.CachedGetClient;

public final class ReceptionPointList extends ApiTask {
    private final CachedGetClient client = createRequestBuilder();
    private int providerId;
    private boolean paymentAvailableOnly;
    private LinkedList<LocatedItem> receptionPoints;

    public ReceptionPointList(Activity activity, CountryConfig config, int providerId) {
        super(activity, config);
        this.providerId = providerId;
        // Fixed to true; nothing in this class changes it.
        this.paymentAvailableOnly = true;
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String responseString = null;
        HashMap<String,String> params = new HashMap<String,String>();
        HashMap<String,String> headers = new HashMap<String,String>();

        
        headers.put("Authorization", "Bearer " + getToken());
        params.put("providerId", String.valueOf(providerId));
        params.put("paymentAvailableOnly", String.valueOf(paymentAvailableOnly));

        try {
            responseString = client.getString(buildVersionedUrl("api/", "basket/PointsOfReception"), params, headers);
            receptionPoints = new LinkedList<LocatedItem>();
            JSONArray branchArray = new JSONArray(responseString);

            for (int i = 0; i < branchArray.length(); i++) {
                receptionPoints.add(new PickupPoint(branchArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            // The error object is built from any failure, network or parsing, and a null result is
            // tolerated. Only an account-missing error wipes the stored session credentials.
            ApiException apiException = createApiException(e.getLocalizedMessage(), e);
            if (apiException != null && apiException.isUserAccountMissing()) {
                AccountManager.clearSessionCredentials();
            }

            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final LinkedList<LocatedItem> getReceptionPoints() {
        return this.receptionPoints;
    }
}
