/*
 * Runs the callback's loadInBackground for one adapter on an AsyncTask worker thread; nothing is
 * returned, and there is no UI-thread step after it finishes.
 */
package pl.ixdavia.common;

import android.os.AsyncTask;

final class BackgroundLoadTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected final Void doInBackground(Void... params) {
		this.callback.loadInBackground(this.loader);
        return null;
	}

    private final LoadCallback callback;
	private final ChunkListAdapter loader;


	public BackgroundLoadTask(LoadCallback callback, ChunkListAdapter loader) {
		this.callback = callback;
		this.loader = loader;
		return;
	}

}
