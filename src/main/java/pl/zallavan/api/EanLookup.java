/*
 * Looks up product information for a scanned barcode. The constructor strips all whitespace from
 * the code and URL-encodes it as UTF-8. performRequest sends it as query parameter c together with
 * force in an authorized GET on ean. It parses the JSON object reply into the EanSearchResult that
 * getEanInfo returns, which is null until then.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.EanSearchResult;
import pl.zallavan.utils.errors.CachedGetClient;

public final class EanLookup extends ApiTask {

    private final String codeKey = "c";
    private final String forceKey = "force";
    private String ean;
    private boolean force;
    private final CachedGetClient client;
    private EanSearchResult eanInfo;

    public EanLookup(Activity activity, CountryConfig config, String ean) {
        super(activity, config);

        if (ean != null) {
            try {
                // For example " 590 1234 " becomes "5901234". A null code leaves ean null, and
                // String.valueOf later sends it as the text null.
                this.ean = URLEncoder.encode(ean.replaceAll("\\s",""), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Nothing in this class changes force, so every lookup sends force=false.
        this.force = false;
        this.client = createRequestBuilder();
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String responseString = null;

        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<String, String>();

        headers.put("Authorization", "Bearer " + getToken());

        params.put(this.codeKey, String.valueOf(this.ean));
        params.put(this.forceKey, String.valueOf(this.force));

        try {
            responseString = client.getString(buildVersionedUrl("api/", "ean"), params, headers);
            JSONObject rootEntity = new JSONObject(responseString);
            eanInfo = new EanSearchResult(rootEntity);
        } catch (JSONException  e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final EanSearchResult getEanInfo() {
        return eanInfo;
    }
}
