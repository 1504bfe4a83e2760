/*
 * Release note for one version, parsed from JSON together with an optional list of ReleaseChange
 * rows in array order.
 */
package pl.zallavan.utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReleaseNote {

    private List<ReleaseChange> rows;
    private String version;
    private String createdDate;

    private ReleaseNote(String version, String createdDate) {
        super();
        this.version = version;
        this.createdDate = createdDate;
        this.rows = null;
    }

    /**
     * Version and CreatedDate are required. When "Rows" is absent or not an array, rows stays null
     * rather than empty, so callers of getRows must check for null. One bad element throws
     * JSONException and fails the whole note.
     */
    public ReleaseNote(JSONObject jsonObject) throws JSONException {
        this(jsonObject.getString("Version"), 
             jsonObject.getString("CreatedDate"));
        JSONArray arrayRows = jsonObject.optJSONArray("Rows");
        if (arrayRows != null) {
            rows = new LinkedList<ReleaseChange>();
            for (int i = 0; i < arrayRows.length(); i++) {
                rows.add(new ReleaseChange(arrayRows.getJSONObject(i)));
            }
        }
    }

    public final String getVersion() {
        return version;
    }

    public final List<ReleaseChange> getRows() {
        return rows;
    }
}
