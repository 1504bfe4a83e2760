/*
 * Linear interpolator: returns elapsed unchanged, so the rail animation runs at constant speed.
 */
package pl.zallavan.popup;

import android.view.animation.Interpolator;

final class RailInterpolator implements Interpolator {

	final HintPopup popup;

	RailInterpolator(HintPopup popup) {
		this.popup = popup;
	}

	@Override
	public final float getInterpolation(float elapsed) {
		return elapsed;
	}
}
