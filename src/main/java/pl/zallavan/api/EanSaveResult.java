/*
 * Holds the two flags the server returns after a barcode upload: whether the entry was saved and
 * whether the image was saved.
 */
package pl.zallavan.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class EanSaveResult {

	private boolean eanSaved;
	private boolean imageSaved;

	private EanSaveResult(boolean eanSaved, boolean imageSaved) {
		this.eanSaved = eanSaved;
		this.imageSaved = imageSaved;
	}
	
	public EanSaveResult(JSONObject json) throws JSONException {
		// Both keys are required: getBoolean throws JSONException if either is missing or not
		// readable as a boolean.
		this(json.getBoolean("EanSaved"), json.getBoolean("ImageSaved"));
	}

	public final boolean isEanSaved() {
		return eanSaved;
	}
	
	public final boolean isImageSaved() {
		return imageSaved;
	}
}
