/*
 * Sends the basket contents to the server and reads back a priced summary. The constructor keeps
 * the caller's list of (product id, quantity) pairs. performRequest turns that list into a JSON
 * object body and POSTs it to basket/summary with a bearer token, plus the session id header when
 * a session exists. It parses the reply into the Basket that getSummary returns, which is null
 * until a reply has been parsed.
 */
package pl.zallavan.api;

import android.app.Activity;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.order.Basket;
import pl.zallavan.utils.errors.PostClient;

public final class BasketSummaryRequest extends ApiTask {

    private final PostClient client;
    private List<Pair<Long,Integer>> items;
    private Basket summary;

    public BasketSummaryRequest(Activity activity, CountryConfig config, List<Pair<Long,Integer>> list) {
        super(activity, config);
        this.client = createResponseParser();
        this.items = list;
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String requestData = null;

        HashMap<String,String> params = new HashMap<String,String>();
        HashMap<String,String> headers = new HashMap<String,String>();

        headers.put("Authorization", "Bearer " + getToken());
        headers.put("Content-Type", "application/json");

        // The session header is added only for a non-null, non-empty session value; otherwise the
        // request goes out without it.
        if (AccountManager.getSessionCredentials() != null && AccountManager.getSessionCredentials().length() > 0) {
            headers.put("user_session_id", AccountManager.getSessionCredentials());
        }

        JSONObject requestObject = new JSONObject();

        try {
            // Each pair becomes one key, the id as text, mapped to its quantity: [(101,2),(205,1)]
            // gives {"101":2,"205":1}. A repeated id keeps only its last quantity, and items must
            // be non-null.
            for (Pair<Long,Integer> pair : items) {
                requestObject.put(String.valueOf(pair.first), pair.second);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestData = requestObject.toString();


        String responseString = null;

        try {
            StringEntity entity = new StringEntity(requestData, "UTF-8");
            byte[] response = client.post(buildVersionedUrl("api/", "basket/summary"), params, entity, headers);

            // The reply bytes are decoded with the platform default charset before JSON parsing.
            responseString = new String(response);

            JSONObject rootEntity = new JSONObject(responseString);
            this.summary = new Basket(rootEntity);
        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final Basket getSummary() {
        return summary;
    }
}
