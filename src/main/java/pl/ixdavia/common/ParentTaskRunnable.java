/*
 * Starts the background load stage for the adapter held by the given LoaderRunnable, using the
 * adapter's own list handler as callback.
 */
package pl.ixdavia.common;

final class ParentTaskRunnable implements Runnable {


    final LoaderRunnable parent;

    ParentTaskRunnable(LoaderRunnable loaderRunnable) {
        this.parent = loaderRunnable;
    }

    public final void run() {
        (new BackgroundLoadTask(parent.loader.listHandler, parent.loader)).execute(new Void[0]);
    }
}
