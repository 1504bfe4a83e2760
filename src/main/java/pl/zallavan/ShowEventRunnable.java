/*
 * Posted to the UI handler so the presenter's current event reaches the about screen.
 */
package pl.zallavan;

final class ShowEventRunnable implements Runnable {
	final AboutPresenter presenter;

	ShowEventRunnable(AboutPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		presenter.activity.showEvent(presenter.event);
	}
}
