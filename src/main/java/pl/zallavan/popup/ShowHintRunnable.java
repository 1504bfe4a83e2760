/*
 * Runnable that advances the popup's hint group by one position.
 */
package pl.zallavan.popup;

final class ShowHintRunnable implements Runnable {

	final HintPopup popup;

	ShowHintRunnable(HintPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		popup.hintGroup.advance();
	}
}
