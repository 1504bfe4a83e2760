package pl.zallavan;

import java.io.IOException;

import pl.zallavan.api.CurrentMarketingEvent;
import pl.zallavan.auth.ApiException;
import pl.zallavan.utils.errors.RequestException;

/**
 * Runs on a worker thread. When an event is running it is kept in the presenter and shown; a
 * failed fetch leaves the code part hidden.
 */
final class LoadEventRunnable implements Runnable {
	final AboutPresenter presenter;

	LoadEventRunnable(AboutPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		CurrentMarketingEvent task = new CurrentMarketingEvent(presenter.activity,
				MainMenuActivity.getConfig(presenter.activity));
		try {
			task.execute();
			if (task.getCurrentEvent() != null) {
				presenter.event = task.getCurrentEvent();
				presenter.handler.post(new ShowEventRunnable(presenter));
			}
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
