/*
 * Holds a popup, its anchor view and two ints that the group's runnables pass to show as position
 * and spacing.
 */
package pl.zallavan.popup;

import android.view.View;

public final class HintEntry {

	protected HintPopup popup;
	protected View view;
	protected int xOffset;
	protected int yOffset;

	public HintEntry(HintPopup p, View v, int dx) {
		this.popup = p;
		this.view = v;
		xOffset = dx;
		yOffset = 0;
	}
}
