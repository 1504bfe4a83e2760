package pl.zallavan.product;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.io.IOException;

import pl.ixdavia.common.ChunkListAdapter;
import pl.ixdavia.common.DialogUtils;
import pl.ixdavia.common.LoadCallback;
import pl.ixdavia.common.ViewStates;
import pl.zallavan.utils.errors.HttpStatusException;

import tr.ucuzu.R;

/**
 * View states controller for product offers list
 */
public final class EmptyOffersController implements LoadCallback
{
    /**
     * Always true from the only constructor, so every error path reports through DialogUtils
     * rather than through the fallback animator states.
     */
    protected final boolean showAlerts;

    protected final int    emptyMessageRes;
    protected final Handler mHandler;
    protected final Activity mActivity;

    protected final View   mView;

    ViewAnimator emptyAnimator;

	/**
	 * text view for the empty list message
	 */
	private TextView emptyTextView;

	/**
	 * actual view states for filtering
	 */
	protected final ViewStates offersFilter;

	/**
	 * Assigned only after the delegating constructor returns, so it is still null while the
	 * private constructor runs.
	 */
	private Runnable retryAction;

	/**
	 * Initialize
	 * Include default filter {@link DefaultOffersFilter}
	 *
	 * @param activity owner activity
	 * @param view root view
	 * @param handler handler to internal views operations
	 * @param retryAction callback action
	 */
	public EmptyOffersController(final Activity activity,
			final View view,
			final Handler handler,
			final Runnable retryAction)
	{
		// The private constructor takes no retry action, so it is assigned right after delegation.
		this(activity, view, handler, new DefaultOffersFilter());
		this.retryAction = retryAction;
	}

	/**
	 * Initialize with state filter
	 *
	 * @param activity owner activity
	 * @param view root view
	 * @param handler handler to internal views operations
	 * @param offersFilter override view states filter
	 */
	private EmptyOffersController(final Activity activity,
								final View view,
								final Handler handler,
								final ViewStates offersFilter)
	{
		this.mActivity = activity;
		this.mView = view;
		this.mHandler = handler;

		this.emptyMessageRes = R.string.noOffers;
		this.showAlerts = true;

		this.offersFilter = offersFilter;

		// The runnables below use emptyAnimator without a null check, so the root view must
		// contain both ids.
		this.emptyAnimator = (ViewAnimator) this.mView.findViewById(R.id.emptyViewAnimator);
		this.emptyTextView = (TextView) this.mView.findViewById(R.id.noElements);
	}

	/**
	 * Called when loading is started
	 */
	@Override
	public final void onLoadStarted()
	{
		// View changes are always posted through the handler, so the animator is only touched on
		// the handler's thread.
		mHandler.post(new ShowLoadingRunnable(this));
	}

	@Override
	public final void loadInBackground(final ChunkListAdapter adapter)
	{
		if(adapter.getCount() == 0)
			this.mHandler.post(new HideEmptyViewRunnable(this));
		else
			this.mHandler.post(new ShowContentRunnable(this));
	}


	@Override
	public final void onLoadAborted()
	{
		DialogUtils.runDialogOnUiThread(mActivity, showAlerts, retryAction, true);

		if(!showAlerts)
		{
			mHandler.post(new ShowEmptyStateRunnable(this));
		}
	}

	@Override
	public final void onUnknownError(final HttpStatusException e)
	{
		// Server errors use a handler-posted dialog. Other status errors run the dialog on the UI
		// thread.
		if(e.isServerError())
			DialogUtils.postDialog(mActivity, mHandler, showAlerts, retryAction);
		else
			DialogUtils.runDialogOnUiThread(mActivity, showAlerts, retryAction, true);

		if(!showAlerts)
		{
			mHandler.post(new ShowOfflineRunnable(this));
		}
	}


	@Override
	public final void onIoError(final IOException cause)
	{
		// I/O errors get their own dialog carrying the cause. Only with alerts off is the failure
		// state shown instead.
		if(showAlerts)
			DialogUtils.postIoError(this.mHandler, this.mActivity, true, cause, retryAction, true);
		else
			mHandler.post(new ShowFailureRunnable(this));
	}

	@Override
	public final void onLoadFailed()
	{
		DialogUtils.runDialogOnUiThread(mActivity, showAlerts, retryAction, true);

		if(!showAlerts)
		{
			mHandler.post(new ShowRetryRunnable(this));
		}
	}

	@Override
	public final ViewStates getViewStates()
	{
		return offersFilter;
	}
}
