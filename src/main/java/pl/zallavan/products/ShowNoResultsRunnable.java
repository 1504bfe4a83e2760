package pl.zallavan.products;

import android.widget.TextView;
import android.widget.ViewAnimator;

import tr.ucuzu.R;

/**
 * Runs on the UI thread after an empty chunk. Only an empty list shows the no-results state: the
 * message, the toast for a category, and the disabled bar functions.
 */
final class ShowNoResultsRunnable implements Runnable {
	final ProductListFragment owner;

	ShowNoResultsRunnable(ProductListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void run() {
		owner.onListingLoaded();
		if (owner.adapter != null && owner.adapter.getCount() == 0) {
			((TextView) owner.rootView.findViewById(R.id.noElements)).setText(R.string.noProductsFound);
			((ViewAnimator) owner.rootView.findViewById(R.id.emptyViewAnimator)).setDisplayedChild(1);
			if (owner.category != null && !owner.category.isRoot()) {
				new EmptyCategoryToast(owner).run();
			}
			new PostLoadUpdater(owner).run();
		}
	}
}
