/*
 * Runs the wrapped action on the fragment activity's UI thread, through a PostedRunnable, and only
 * while that activity exists and is not finishing.
 */
package pl.zallavan.order;

final class ActivityGuardedPost
		implements Runnable {
	final PlaceSelectorFragment fragment;
	final Runnable action;

	ActivityGuardedPost(PlaceSelectorFragment fragment, Runnable action) {
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public final void run() {
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			fragment.getActivity().runOnUiThread(new PostedRunnable(this));
		}
	}
}
