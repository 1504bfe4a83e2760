/*
 * Uploads a description and/or a photo for a barcode. performRequest first checks its inputs and
 * throws IllegalArgumentException before any network call if they fail. It then POSTs a JSON body
 * with ean, description and photo to ean/. The reply is parsed into an EanSaveResult exposed by
 * getResult, which is null until then.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.errors.PostClient;

import tr.ucuzu.R;

public final class EanDescriptionUpload extends ApiTask {

    /**
     * This initializer runs after the superclass constructor has returned and before the
     * constructor body below.
     */
    private final  PostClient client = createResponseParser();
    private String ean;
    private String description;
    private String photo;
    private EanSaveResult result;

    public EanDescriptionUpload(Activity activity, CountryConfig config, String ean, String description, String photo) {
        super(activity, config);
        this.ean = ean;
        this.description = description;
        this.photo = photo;
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String responseString = null;

        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<String, String>();

        headers.put("Authorization", "Bearer " + getToken());

        // an EAN plus a description or a photo is required; photo is limited to 80 KB
        if (ean == null || ean.length() == 0 || ((description == null || description.trim().length() == 0) && (photo == null || photo.length() == 0))
            || (description != null && description.length() > mActivity.getResources().getInteger(R.integer.maxEanDesc))
            || (photo != null && photo.length() > 1024 * 80)) {
            // A whitespace-only description counts as absent, so it is rejected unless a photo is
            // given. The description limit is the maxEanDesc integer resource, and photo length is
            // counted in characters, so 81921 characters fail.
            throw new IllegalArgumentException();
        }

        try {
            JSONObject rootEntity = new JSONObject();
            rootEntity.put("ean", this.ean);
            rootEntity.put("description", this.description);
            // A null description or photo removes that key, so the body simply omits it.
            rootEntity.put("photo", this.photo);

            headers.put("Content-Type", "application/json");



            StringEntity entity = new StringEntity(rootEntity.toString(), "UTF-8");
            byte[] response = client.post(buildVersionedUrl("api/", "ean/"), params, entity, headers);
            responseString = new String(response);
            this.result = new EanSaveResult(new JSONObject(responseString));
        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final EanSaveResult getResult() {
        return result;
    }
}
