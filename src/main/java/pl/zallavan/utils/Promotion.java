/*
 * Promotion record parsed from a JSON object with Id, Description, StartDate and EndDate keys,
 * exposing only the id and description.
 */
package pl.zallavan.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Promotion {
    
    private String description;
    private String endDate;
    private int id;
    private String startDate;


    /**
     * Id, StartDate and EndDate are required: getInt and getString throw JSONException when a key
     * is missing or cannot be converted. Description is read through ProductUtils.optStringOrNull
     * instead.
     */
    public Promotion(JSONObject jsonObject) throws JSONException {
        this(
            jsonObject.getInt("Id"),
            ProductUtils.optStringOrNull(jsonObject, "Description"), 
            jsonObject.getString("StartDate"), 
            jsonObject.getString("EndDate")
        );
    }

    /**
     * The dates are kept as the raw JSON strings without parsing.
     */
    private Promotion(int id, String description, String startDate, String endDate) {
        super();
        this.id = id;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public final int getId() {
        return id;
    }

    public final String getDescription() {
        return description;
    }
}
