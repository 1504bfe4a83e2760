/*
 * Touch listener that asks the hint's window to dismiss on every touch and consumes the event by
 * returning true.
 */
package pl.zallavan.popup;

import android.view.MotionEvent;
import android.view.View;

final class HintTouchDismisser implements View.OnTouchListener {

	final HintPopup popup;

	HintTouchDismisser(HintPopup popup) {
		this.popup = popup;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		popup.popup.dismiss();
		return true;
	}
}
