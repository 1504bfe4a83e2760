/*
 * Handles a failed location lookup: hides the progress layout if there is one, shows a long toast
 * only while the activity is alive, then always shows the places shroud.
 */
package pl.zallavan.order;

import android.view.View;
import android.widget.Toast;

import tr.ucuzu.R;

final class LocationFailedRunnable
		implements Runnable {
	final PlaceSelectorFragment fragment;

	LocationFailedRunnable(PlaceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.progressLayout != null) {
			fragment.progressLayout.setVisibility(View.GONE);
		}
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			Toast.makeText(fragment.getActivity(), R.string.gettingLocationFailed, Toast.LENGTH_LONG).show();
		}
		fragment.showPlacesShroud();
	}
}
