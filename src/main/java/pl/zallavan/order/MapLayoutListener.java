/*
 * One-shot layout listener that unregisters itself on the map view's first global layout. If the
 * map is not ready yet, it sets the map up, refreshes the location and range buttons, and drains
 * the queued pendingActions under their lock.
 */
package pl.zallavan.order;

import android.view.ViewTreeObserver;

final class MapLayoutListener
		implements ViewTreeObserver.OnGlobalLayoutListener {
	final PlaceSelectorFragment fragment;

	MapLayoutListener(PlaceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGlobalLayout() {
		fragment.mapFragment.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
		String tag = PlaceSelectorFragment.TAG;
		if (!fragment.mapReady) {
			fragment.setUpMapIfNeeded();
			fragment.updateCurrentLocation();
			fragment.setRangeButtonsEnabled();
			if (fragment.currentLocation != null) {
				// Range selection needs a known location, so it is skipped while currentLocation
				// is still null.
				fragment.selectRange(fragment.rangeId, false);
			}
			if (fragment.pendingActions != null) {
				synchronized (fragment.pendingActions) {
					for (Runnable action : fragment.pendingActions) {
						action.run();
					}
					fragment.pendingActions.clear();
				}
			}
		}
	}
}
