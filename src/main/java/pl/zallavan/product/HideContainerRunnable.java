/*
 * UI-thread step that hides the description container when there is no description;
 * ShowDescriptionRunnable makes it visible again.
 */
package pl.zallavan.product;

import android.view.View;

final class HideContainerRunnable implements Runnable {
	final ProductAboutFragment fragment;

	HideContainerRunnable(final ProductAboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.descriptionContainer.setVisibility(View.GONE);
	}
}
