/*
 * One entry of a release note, parsed from JSON into a change type, an importance level, their
 * numeric ids and a message.
 */
package pl.zallavan.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a single release Change
 */
public final class ReleaseChange {

    private int type;
    private int importance;
    private String message;
    private int typeId;
    private int importanceId;

    /**
     * The strings are compared exactly. "improvement" maps to IMPROVEMENT and "fix" to FIX;
     * anything else, including "Fix", maps to OTHER. "low" and "high" map to LOW and HIGH;
     * anything else maps to NORMAL. Example: {"Type":"bug","Importance":"high"} gives OTHER and
     * HIGH. Every key is required, so a missing one throws JSONException.
     */
    public ReleaseChange(JSONObject jsonObject) throws JSONException {
        this(
            jsonObject.getString("Type").equals("improvement") ? ChangeType.IMPROVEMENT : jsonObject.getString("Type").equals("fix") ? ChangeType.FIX : ChangeType.OTHER,
            jsonObject.getInt("TypeId"),
            jsonObject.getString("Importance").equals("low") ? ImportanceLevel.LOW : jsonObject.getString("Importance").equals("high") ? ImportanceLevel.HIGH : ImportanceLevel.NORMAL,
            jsonObject.getInt("ImportanceId"),
            jsonObject.getString("Message"));
    }

    /**
     * The parameter order interleaves each value with its id: type, typeId, importance,
     * importanceId, then message.
     */
    private ReleaseChange(int type, int typeId, int importance, int importanceId, String message) {
        super();
        this.type = type;
        this.typeId = typeId;
        this.importance = importance;
        this.importanceId = importanceId;
        this.message = message;
    }

    public final int getType() {
        return type;
    }

    public final String getMessage() {
        return message;
    }
}
