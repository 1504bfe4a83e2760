/*
 * Base list adapter whose rows are filled by a background loader and which shows loading or error
 * states near the end of the list. Loaded batches reach items through addElements, which posts the
 * append to the handler; getCount, getItem and getView read items under the same lock. When a row
 * among the last five is built, an authorized step with initialLoadPending set starts a new loader
 * thread. Subclasses supply the row layout, holder, binding and loader reset.
 */
package pl.ixdavia.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ViewAnimator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.zallavan.auth.AuthStep;
import pl.zallavan.auth.Executable;

public abstract class ChunkListAdapter extends BaseAdapter {
    private static final String TAG = ChunkListAdapter.class.getSimpleName();
    public final Activity mActivity;
    protected final Handler mHandler;

    /**
     * Guarded by synchronizing on the list itself; AddElementsRunnable takes the same lock.
     */
    final List<Object> items = new ArrayList<Object>();
    /**
     * Volatile so a change made on one thread is seen by getView on another; getView clears it
     * after starting a loader.
     */
    volatile boolean initialLoadPending = true;  // first loading
    protected final AuthStep apiMethod;
    private final LayoutInflater mInflater;
    private Thread loaderThread;
    final LoadCallback listHandler;
    /**
     * Holds the row view most recently built by getView; it stays null until the first row exists.
     */
    ViewAnimator animator;
    /**
     * Set by onLoadError and cleared once a near-end row has shown the error state.
     */
    private volatile boolean hasError;

    private final Runnable loaderTask = new LoaderRunnable(this);
    protected ConnectivityManager connectivityManager;

    /**
     * Throws NullPointerException for any null argument, then takes the inflater and connectivity
     * service from the activity.
     */
    public ChunkListAdapter(Activity activity, Handler handler, AuthStep method,
                            LoadCallback callback) {
        if (activity == null) {
            throw new NullPointerException("Activity is null");
        }
        if (handler == null) {
            throw new NullPointerException("Handler is null");
        }
        if (method == null) {
            throw new NullPointerException("ChunkApiMethod is null");
        }
        if (callback == null) {
            throw new NullPointerException("ChunkListAdapterHandler is null");
        }

        this.mActivity = activity;
        this.mHandler = handler;
        this.mInflater = activity.getLayoutInflater();
        this.apiMethod = method;
        this.listHandler = callback;
        this.connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Each call starts a new thread running the shared loaderTask; loaderThread keeps only the
     * latest one.
     */
    public final void startLoading() {
        loaderThread = new Thread(loaderTask);
        loaderThread.start();
    }

    /**
     * The append and notifyDataSetChanged run later on the handler's thread. The list is kept by
     * reference, so changes the caller makes to it before then are included.
     */
    protected final void addElements(final List<? extends Object> elements) {
        long startTime = System.currentTimeMillis();
        mHandler.post(new AddElementsRunnable(this, elements));
        long endTime = System.currentTimeMillis();
        new StringBuilder().append(endTime - startTime).append("ms. addElements");
    }

    @Override
    public int getCount() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        synchronized (items) {
            // A position equal to size yields null; any other out-of-range position throws from
            // ArrayList.get.
            if (position == items.size()) return null;
            return items.get(position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The lock is held for the whole build, and getCount and getItem take it again, which
        // Java's reentrant monitors allow. The row view must be a ViewAnimator, because it is cast
        // and stored in animator.
        synchronized (items) {
            Object holder;
            if (convertView == null) {
                int layoutId = getItemLayoutId();
                convertView = mInflater.inflate(layoutId, null);
                holder = createViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = convertView.getTag();
            }

            animator = (ViewAnimator) convertView;
            // With 20 items, positions 0 to 14 show content and 15 to 19 take the near-end branch;
            // with five or fewer items, every row is near the end.
            if (position < getCount() - 5) {
                bindViewHolder(holder, getItem(position), position);
                animator.setDisplayedChild(listHandler.getViewStates().getStateContent());

            } else {

                if (this.apiMethod.isAuthorized()) {
                    if (initialLoadPending) {
                        resetLoader();
                        loaderThread = new Thread(loaderTask);
                        loaderThread.start();
                        initialLoadPending = false;
                        bindViewHolder(holder, null, position);

                    }
                } else {
                    // Without authorization the row is bound as content and no loader starts here.
                    bindViewHolder(holder, getItem(position), position);
                    animator.setDisplayedChild(listHandler.getViewStates().getStateContent());
                }

                // Once loading has started, a recorded error is shown on this row and consumed, so
                // only one row shows it. Otherwise the row is bound empty and shows the loading
                // state.
                if (!initialLoadPending) {
                    if (hasError) {
                        animator.setDisplayedChild(listHandler.getViewStates().getStateError());
                        hasError = false;
                    } else {
                        bindViewHolder(holder, null, position);
                        animator.setDisplayedChild(listHandler.getViewStates().getStateLoading());
                    }
                }
            }

            return convertView;
        }
    }

    protected final void logLoadError() {
        new StringBuilder("Error executing method: ").append(apiMethod.getClass()
                .getSimpleName());
    }

    protected final void logRetryError() {
        new StringBuilder("Error executing method: ").append(apiMethod.getClass()
                .getSimpleName());
    }

    protected final void logStopError() {
        new StringBuilder("Error executing method: ").append(apiMethod.getClass()
                .getSimpleName());
    }

    /**
     * Records the error for the next near-end row and, once any row view exists, also posts a
     * ShowViewStateRunnable to the handler.
     */
    protected void onLoadError(IOException e) {
        new StringBuilder("Error executing method: ").append(apiMethod.getClass()
                .getSimpleName());

        hasError = true;

        if (animator != null) mHandler.post(new ShowViewStateRunnable(this));
    }

    protected final void logCancelError() {
        new StringBuilder("Error executing method: ").append(apiMethod.getClass()
                .getSimpleName());
    }

    public AuthStep getApiMethod() {
        return apiMethod;
    }

    /**
     * Receives a null item for rows being shown in the loading state.
     */
    protected abstract void bindViewHolder(Object holder, Object item, int position);

    protected abstract void onChunkLoaded(Executable executable);

    protected abstract Object createViewHolder(View view);

    protected abstract int getItemLayoutId();

    /**
     * Called from getView just before a new loader thread is started.
     */
    protected abstract void resetLoader();
}
