package pl.zallavan.account.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All three counts are required. Serializable so it can be passed under the "zallavanPoints"
 * argument.
 */
public final class PointsSummary implements Serializable {
	
	private int active, waiting, used;
	
	private PointsSummary(int active, int waiting, int used) {
		this.active = active;
		this.waiting = waiting;
		this.used = used;
	} 
	
    public PointsSummary(JSONObject jObject) throws JSONException
    {
    	this(jObject.getInt("Active"), jObject.getInt("Waiting"), jObject.getInt("Used"));
    }

	public final int getActive() {
		return active;
	}

	public final int getWaiting() {
		return waiting;
	}

	public final int getUsed() {
		return used;
	}
}
