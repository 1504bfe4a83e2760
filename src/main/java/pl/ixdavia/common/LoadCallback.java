/*
 * Contract between a chunked list loader and its host, covering the background load, load
 * lifecycle events, errors and view state indices.
 */
package pl.ixdavia.common;

import java.io.IOException;

import pl.zallavan.utils.errors.HttpStatusException;

public interface LoadCallback {

	public void onUnknownError(HttpStatusException exception);

    public void onIoError(IOException exception);

	/**
	 * Called from BackgroundLoadTask on a worker thread, so implementations must not touch views
	 * directly.
	 */
	public abstract void loadInBackground(ChunkListAdapter loader);

	public abstract void onLoadStarted();

	public abstract void onLoadAborted();

	public abstract void onLoadFailed();

	public abstract ViewStates getViewStates();
}
