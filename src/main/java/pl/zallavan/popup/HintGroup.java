/*
 * Coordinates a set of hint popups shown together, once per prefsKey and version. The constructor
 * links each popup back to the group, and showIfUnseen posts ShowHintsRunnable after 300 ms when
 * preferences say the group is unseen. position counts hints advanced so far, and isFinished
 * decides whether the popup windows may actually close.
 */
package pl.zallavan.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.PopupWindow;

import java.util.ArrayList;

public final class HintGroup implements PopupWindow.OnDismissListener {

	ArrayList<HintEntry> hints;
	boolean shown = false;
	Context context;
	String prefsKey;
    private int position;
	int version;

	public HintGroup(ArrayList<HintEntry> hints, Context context, String prefsKey) {
		this.context = context;
		this.hints = hints;
		this.prefsKey = prefsKey;
		version = 0;
		position = 0;
		for(HintEntry entry : hints) {
			entry.popup.setHintGroup(this);
		}
	}

	public final void advance() {
		position++;
	}

	public final boolean isFinished() {
		return position >= hints.size();
	}

	public final void showIfUnseen(Handler h) {
		boolean lastShown;
		if(context != null) {
			SharedPreferences prefs = context.getSharedPreferences("generalPreferences", Context.MODE_PRIVATE);
			// A missing key reads as -1; with version 0, a stored -1 gives false and the hints
			// show, a stored 0 gives true.
			lastShown = prefs.getInt("hintsPrefsShown_" + prefsKey, -1) >= version;
		} else {
			lastShown = false;
		}
		if(!lastShown) {
			h.postDelayed(new ShowHintsRunnable(this), 300);
		}
	}

	@Override
	public final void onDismiss() {
		shown = false;
		for(HintEntry entry : hints) {
			entry.popup.dismiss();
		}
	}

	public final void hideAndReschedule(Handler h) {
		if(shown) {
			for(HintEntry entry : hints) {
				entry.popup.dismiss();
			}
			h.postDelayed(new RestartHintsRunnable(this), 300);
		}
	}

}
