package pl.zallavan.order;

final class DelayedTask
		extends Thread {
	final PlaceSelectorFragment fragment;

	DelayedTask(PlaceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			// Waits 30 s on this thread. useNextProvider still runs after an interrupt, and it runs
			// off the UI thread.
			Thread.sleep(30000L);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		fragment.useNextProvider();
	}
}
