/*
 * Hands the wrapped action straight to the activity's UI thread, and drops it when the fragment
 * has no activity or the activity is finishing.
 */
package pl.zallavan.order;

final class ActivityGuardedRunnable
		implements Runnable {
	final PlaceSelectorFragment fragment;
	final Runnable action;

	ActivityGuardedRunnable(PlaceSelectorFragment fragment, Runnable action) {
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public final void run() {
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			fragment.getActivity().runOnUiThread(action);
		}
	}
}
