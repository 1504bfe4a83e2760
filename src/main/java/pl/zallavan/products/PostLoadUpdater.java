/*
 * Runnable that disables the filter bar's left function, and its middle and right functions too
 * when the owning fragment has no active filters.
 */
package pl.zallavan.products;

import pl.zallavan.utils.FunctionState;

final class PostLoadUpdater implements Runnable {
	final ProductListFragment owner;

	PostLoadUpdater(ProductListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void run() {
		owner.filterBar.setLeftState(FunctionState.DISABLED);
		if (!owner.hasActiveFilters()) {
			owner.filterBar.setMiddleState(FunctionState.DISABLED);
			owner.filterBar.setRightState(FunctionState.DISABLED);
		}
	}
}
