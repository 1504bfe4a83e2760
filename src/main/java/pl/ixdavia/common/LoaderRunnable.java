/*
 * Loads one chunk through the adapter's API method and reports the outcome to the adapter and, for
 * the first chunk, to its list handler. Every exception type has its own catch, which logs through
 * the adapter and, for an empty list, sends the matching lifecycle callback. On success the chunk
 * is handed to onChunkLoaded, and the first load also posts ParentTaskRunnable, which starts
 * BackgroundLoadTask to run the handler's loadInBackground.
 */
package pl.ixdavia.common;

import java.io.IOException;

import pl.zallavan.auth.ApiException;
import pl.zallavan.utils.errors.HttpStatusException;
import pl.zallavan.utils.errors.RequestException;

final class LoaderRunnable implements Runnable {


    final ChunkListAdapter loader;

    LoaderRunnable(ChunkListAdapter chunkListAdapter) {
        this.loader = chunkListAdapter;
    }

    public final void run() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("starting ");
        stringBuilder.append(loader.apiMethod.getClass().getSimpleName());
        stringBuilder.append(" method");
        // Cleared while the request runs and set back to true on success and on every error path,
        // so it is false only during an execute call.
        loader.initialLoadPending = false;
        // the callback is only notified for the first chunk of an empty list
        boolean goFromHome = (loader.getCount() == 0);
        // The catch blocks match in order, so an exception is handled by the first listed type it
        // is an instance of, and the general Exception block takes anything else.
        try {
            if(goFromHome) {
                loader.listHandler.onLoadStarted();
            }
            loader.apiMethod.execute();
            // Set before onChunkLoaded so the adapter already sees the flag restored when it
            // processes the chunk.
            loader.initialLoadPending = true;
        } catch(ApiException authException) {
            loader.initialLoadPending = true;
            loader.logLoadError();
            if(goFromHome) {
                loader.listHandler.onLoadAborted();
            }
            return;
        } catch(HttpStatusException statusException) {
            loader.initialLoadPending = true;
            loader.logRetryError();
            if(goFromHome) {
                loader.listHandler.onUnknownError(statusException);
            }
            return;
        } catch(RequestException requestException) {
            loader.initialLoadPending = true;
            loader.logStopError();
            if(goFromHome) {
                loader.listHandler.onLoadFailed();
            }
            return;
        } catch(IOException ioException) {
            loader.initialLoadPending = true;
            // Only the I/O path passes the exception to the adapter and, for a first load,
            // forwards it to onIoError.
            loader.onLoadError(ioException);
            if(goFromHome) {
                loader.listHandler.onIoError(ioException);
            }
            return;
        } catch(Exception exception) {
            loader.initialLoadPending = true;
            loader.logCancelError();
            if(goFromHome) {
                loader.listHandler.onLoadFailed();
            }
            return;
        }
        // Reached only when execute returned normally, because every catch block returns early.
        loader.onChunkLoaded(loader.apiMethod);
        if(goFromHome) {
            // Posted through the adapter's Handler, so the AsyncTask is created and started on
            // that Handler's thread.
            loader.mHandler.post(new ParentTaskRunnable(this));
        }
    }
}
