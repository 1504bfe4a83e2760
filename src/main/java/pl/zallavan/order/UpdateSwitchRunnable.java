package pl.zallavan.order;

final class UpdateSwitchRunnable
		implements Runnable {
	final PlaceSelectorFragment fragment;

	UpdateSwitchRunnable(PlaceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// The confirm button is highlighted only while the selected reception point differs from
		// lastPointId.
		fragment.mapHelper.setRightAltStyle(fragment.pointOfReceptionId != fragment.lastPointId);
	}
}
