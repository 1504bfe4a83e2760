package pl.zallavan.order;

final class UpdateSwitchRunnable
		implements Runnable {
	final PlaceSelectorFragment fragment;

	UpdateSwitchRunnable(PlaceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Range buttons are enabled only while the selected reception point differs from
		// lastPointId.
		fragment.mapHelper.setRangeButtonsEnabled(fragment.pointOfReceptionId != fragment.lastPointId);
	}
}
