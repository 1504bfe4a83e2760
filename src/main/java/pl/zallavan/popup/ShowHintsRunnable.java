/*
 * Runnable that saves the group's version in shared preferences so showIfUnseen skips the group
 * later, marks it shown, then shows each hint whose anchor is visible.
 */
package pl.zallavan.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ShowHintsRunnable implements Runnable {

	final HintGroup group;

	ShowHintsRunnable(HintGroup group) {
		this.group = group;
	}

	@Override
	public final void run() {
		if(group.context != null) {
			final SharedPreferences prefs = group.context.getSharedPreferences("generalPreferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("hintsPrefsShown_" + group.prefsKey, group.version);
			edit.commit();
		}
		group.shown = true;
		for(HintEntry h : group.hints) {
			// Entries whose anchors are not visible are skipped, so fewer popups may open than the
			// group holds.
			if(h.view.getVisibility() == View.VISIBLE) {
				h.popup.setOnDismissListener(group);
				h.popup.show(h.view, h.xOffset, h.yOffset);
			}
		}
	}
}
