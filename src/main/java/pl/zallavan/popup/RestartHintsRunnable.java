/*
 * Runnable that shows every hint of the group again, without checking view visibility or
 * preferences, then marks the group shown.
 */
package pl.zallavan.popup;

final class RestartHintsRunnable implements Runnable {

	final HintGroup group;

	RestartHintsRunnable(HintGroup group) {
		this.group = group;
	}

	@Override
	public final void run() {
		for(HintEntry h : group.hints) {
			h.popup.setOnDismissListener(group);
			h.popup.show(h.view, h.xOffset, h.yOffset);
		}
		group.shown = true;
	}
}
