/*
 * Sends one code for one event through MarketingCodeTask and reports the outcome through the
 * presenter's handler and activity. Success posts CodeSentToast. An ApiException marked as an
 * already used code posts AlreadyReceivedToast. Other API errors and RequestException show the
 * generic error dialog, and IOException shows the I/O error dialog. An interrupt only prints its
 * trace and shows nothing.
 */
package pl.zallavan;

import java.io.IOException;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.api.MarketingCodeTask;
import pl.zallavan.auth.ApiException;
import pl.zallavan.utils.errors.RequestException;

/**
 * Runs on a worker thread. A code the server already has is told with its own toast; other
 * failures show the usual error dialogs.
 */
final class SendCodeRunnable implements Runnable {
	final AboutPresenter presenter;
	final int eventId;
	final String code;

	SendCodeRunnable(AboutPresenter presenter, int eventId, String code) {
		this.presenter = presenter;
		this.eventId = eventId;
		this.code = code;
	}

	@Override
	public final void run() {
		MarketingCodeTask task = new MarketingCodeTask(presenter.activity,
				MainMenuActivity.getConfig(presenter.activity), eventId, code);
		try {
			task.execute();
			// Posted only after execute returns without throwing, so this toast never follows a
			// failed send.
			presenter.handler.post(new CodeSentToast(presenter));
		} catch (ApiException e) {
			e.printStackTrace();
			if (e.isAlreadyUsedCode()) {
				presenter.handler.post(new AlreadyReceivedToast(presenter));
			} else {
				DialogUtils.runDialogOnUiThread(presenter.activity, true, null, false);
			}
		} catch (RequestException e) {
			e.printStackTrace();
			DialogUtils.runDialogOnUiThread(presenter.activity, true, null, false);
		} catch (IOException e) {
			e.printStackTrace();
			DialogUtils.postIoError(presenter.handler, presenter.activity, true, e, null, false);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
