/*
 * Retry button handler that calls loadProduct again, which starts a new fetch when no description
 * is loaded.
 */
package pl.zallavan.product;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final ShowAboutErrorRunnable owner;

	RetryClickListener(final ShowAboutErrorRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.fragment.loadProduct();
	}
}
