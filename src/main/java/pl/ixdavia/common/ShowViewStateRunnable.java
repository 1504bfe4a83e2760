/*
 * Switches the adapter's animator to the error child index reported by the list handler's
 * ViewStates, 2 with the default ViewStates.
 */
package pl.ixdavia.common;

final class ShowViewStateRunnable implements Runnable {


    final ChunkListAdapter loader;

    ShowViewStateRunnable(ChunkListAdapter chunkListAdapter) {
        this.loader = chunkListAdapter;
    }

    public final void run() {
        loader.animator.setDisplayedChild(loader.listHandler.getViewStates().getStateError());
    }
}
