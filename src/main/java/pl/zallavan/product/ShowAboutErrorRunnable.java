/*
 * UI-thread step that switches the content animator to its error child (index 2) and wires the
 * retry button to reload the product; it does nothing before the view exists.
 */
package pl.zallavan.product;

import android.view.View;

import tr.ucuzu.R;

final class ShowAboutErrorRunnable implements Runnable {
	final ProductAboutFragment fragment;

	ShowAboutErrorRunnable(final ProductAboutFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void run() {
		if (fragment.contentAnimator != null) {
			fragment.contentAnimator.setDisplayedChild(2);
			final View view = fragment.rootView.findViewById(R.id.error_refresh_categories_button);
			view.setOnClickListener(new RetryClickListener(this));
		}
	}
}
