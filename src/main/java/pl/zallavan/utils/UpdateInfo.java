/*
 * Update information parsed from JSON: an optional store URL and a list of release notes for
 * missed updates.
 */
package pl.zallavan.utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateInfo {

    private List<ReleaseNote> missedUpdates;
    private String storeUrl;

    /**
     * StoreUrl is read through ProductUtils.optStringOrNull. When "MissedUpdates" is absent or not
     * an array, the list stays null instead of empty. Otherwise each element becomes a ReleaseNote
     * in array order, and one malformed element throws JSONException for the whole object.
     */
    public UpdateInfo(JSONObject jsonObject) throws JSONException {
        storeUrl = ProductUtils.optStringOrNull(jsonObject, "StoreUrl");
        JSONArray jArray = jsonObject.optJSONArray("MissedUpdates");
        if (jArray != null) {
            missedUpdates = new LinkedList<ReleaseNote>();
            for (int i = 0; i < jArray.length(); i++) {
                missedUpdates.add(new ReleaseNote(jArray.getJSONObject(i)));
            }
        }
    }

    public final String getStoreUrl() {
        return storeUrl;
    }

    public final List<ReleaseNote> getMissedUpdates() {
        return missedUpdates;
    }
}
