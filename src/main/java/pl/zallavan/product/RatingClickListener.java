package pl.zallavan.product;

import android.view.View;

/** Listener on rating view selection. */
final class RatingClickListener implements View.OnClickListener {

	/** Refers to the enclosing updater. */
	final ProductInfoUpdater updater;

	RatingClickListener(final ProductInfoUpdater updater) {
		this.updater = updater;
	}

	/**
	 * Assumes the host is a ProductView whose pager is already set, with a page at index 2.
	 */
	@Override
	public final void onClick(final View v) {
		((ProductView) updater.controller.getActivity()).getTabsPager()
				.setCurrentItem(2);
	}
}
