/*
 * Asks the server for update information about this app with one authorized GET to the versions
 * resource of application applicationId. The caller's version and optional device go along as
 * query parameters. performRequest parses the JSON object reply into an UpdateInfo that
 * getVersionInfo returns; the getter yields null until a reply has been parsed. Parse failures are
 * logged and handed, with the raw reply, to throwAsError.
 */
package pl.zallavan.api;

import android.app.Activity;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.country.CountryConfig;
import pl.zallavan.auth.ApiTask;
import pl.zallavan.utils.UpdateInfo;
import pl.zallavan.utils.errors.CachedGetClient;

public final class AppVersionCheck extends ApiTask {
    private final CachedGetClient client;
    private UpdateInfo versionInfo;
    private final String currentVersionKey = "currentVersion";
    private String currentVersion;
    private final String DEVICE = "device";
    private String device;
    private int applicationId = 5;

    public AppVersionCheck(Activity activity, CountryConfig config, String currentVersion, String device) {
        super(activity, config);
        this.currentVersion = currentVersion;
        this.device = device;
        client = createRequestBuilder();
    }

    @Override
    @SneakyThrows
    protected final void performRequest() {
        String responseString = null;

        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> headers = new HashMap<String, String>();
        
        headers.put("Authorization", "Bearer " + getToken());

        params.put(currentVersionKey, this.currentVersion);

        // When no device was given, the device parameter is left out of the query entirely rather
        // than sent empty.
        if (this.device != null) {
            params.put(this.DEVICE, this.device);
        }

        try {
            // With applicationId 5 the path becomes applications/5/versions under the api/ prefix.
            responseString = client.getString(buildVersionedUrl("api/", "applications/" + String.valueOf(applicationId) + "/versions"), params, headers);
            JSONObject rootEntity = new JSONObject(responseString);
            versionInfo = new UpdateInfo(rootEntity);
        } catch (JSONException e) {
            e.printStackTrace();
            throwAsError(e, responseString);
        }
    }

    public final UpdateInfo getVersionInfo() {
        return this.versionInfo;
    }
}
