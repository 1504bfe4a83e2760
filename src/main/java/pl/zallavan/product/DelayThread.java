/*
 * Background thread that waits 200 ms and then posts a ShowDescriptionRunnable to the UI thread
 * through the client's fragment.
 */
package pl.zallavan.product;

final class DelayThread extends Thread {
	final DescriptionWebViewClient client;

	DelayThread(final DescriptionWebViewClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(200);

		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
		client.fragment.runOnUi(new ShowDescriptionRunnable(this));
	}
}
