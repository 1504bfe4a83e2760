/*
 * Copies the loaded marketing consent into the fragment's checkbox; ConsentsLoadTask posts this to
 * the UI thread.
 */
package pl.zallavan.account;

final class ConsentsCheckedUpdater implements Runnable {

	final ConsentsLoadTask task;

	ConsentsCheckedUpdater(final ConsentsLoadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.fragment.acceptRulesBox.setChecked(task.fragment.consentData
				.isMarketingConsent());
	}
}
