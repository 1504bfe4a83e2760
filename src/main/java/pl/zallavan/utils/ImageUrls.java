/*
 * Serializable pair of image URL strings, original and small, built directly or from a JSON
 * object.
 */
package pl.zallavan.utils;

import java.io.Serializable;

import org.json.JSONObject;

public final class ImageUrls implements Serializable {

    private String small;
    private String original;

    public ImageUrls(String original, String small) {
        this.original = original;
        this.small = small;
    }

    /**
     * Order matters here: the delegated constructor takes the "Original" value first and the
     * "Small" value second.
     */
    public ImageUrls(JSONObject jo) {
        this(
            ProductUtils.optStringOrNull(jo, "Original"),
            ProductUtils.optStringOrNull(jo, "Small")
        );
    }

    public final String getOriginal() {
        return original;
    }

    public final String getSmall() {
        return small;
    }
}
