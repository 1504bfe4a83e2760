/*
 * UI-thread step that shows the loading child (index 1); contentAnimator must already exist.
 */
package pl.zallavan.product;

final class ShowAboutLoadingRunnable implements Runnable {
	final ProductAboutFragment fragment;

	ShowAboutLoadingRunnable(final ProductAboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.contentAnimator.setDisplayedChild(1);
	}
}
