package pl.zallavan;

import android.os.Handler;

import pl.zallavan.utils.Promotion;

/**
 * Marketing-code part of the About screen. The event is fetched and the code sent on worker
 * threads; the results are posted to the screen through the handler.
 */
final class AboutPresenter {
	final ZallavanAboutActivity activity;
	final Handler handler;
	Promotion event;

	AboutPresenter(ZallavanAboutActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	final void loadEvent() {
		new Thread(new LoadEventRunnable(this)).start();
	}

	/**
	 * Sends the code for the event that is shown; without one there is nothing to send it for.
	 */
	final void sendCode(String code) {
		if (event != null) {
			new Thread(new SendCodeRunnable(this, event.getId(), code)).start();
		}
	}
}
