/*
 * Handles each stage and failure of a list load by posting small Runnables to mHandler instead of
 * touching views directly. Those Runnables switch the emptyViewAnimator between child 0 (content),
 * child 1 (the emptyTextRes message) and child 2, or show dialogs through DialogUtils. Subclasses
 * override loadInBackground to make their own empty or result decision.
 */
package pl.zallavan;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ViewAnimator;

import java.io.IOException;

import pl.ixdavia.common.ChunkListAdapter;
import pl.ixdavia.common.DialogUtils;
import pl.ixdavia.common.LoadCallback;
import pl.ixdavia.common.ViewStates;
import pl.zallavan.utils.errors.HttpStatusException;

import tr.ucuzu.R;

public class LoadingViewController implements LoadCallback {
   protected final Activity mActivity;
   protected final View mView;
   protected final Handler mHandler;
   protected final int emptyTextRes;
   /**
    * The constructor sets this to true and nothing changes it. It is passed into every DialogUtils
    * call, and the child 2 posts below run only when it is false.
    */
   protected final boolean firstLoad;
   protected final ViewStates pendingState;
   /**
    * Not final because the public constructor sets it after delegating. It is handed to each
    * DialogUtils call and to ReloadRunnable.
    */
   Runnable onLoaded;

   public LoadingViewController(Activity activity, View view, Handler handler, int emptyTextRes, Runnable onLoaded) {
      this(activity, view, handler, emptyTextRes, new ViewStates());
      this.onLoaded = onLoaded;
   }

   private LoadingViewController(Activity activity, View view, Handler handler, int emptyTextRes, ViewStates pendingState) {
      this.mActivity = activity;
      this.mView = view;
      this.mHandler = handler;
      this.emptyTextRes = emptyTextRes;
      this.firstLoad = true;
      this.pendingState = pendingState;
   }

   @Override
   public final void onLoadStarted() {
      this.mHandler.post(new ShowContentRunnable(this));
   }

   @Override
   public void loadInBackground(ChunkListAdapter adapter) {
      // An adapter with no rows shows the emptyTextRes message (child 1); any other count shows
      // child 0.
      if(adapter.getCount() == 0) {
         this.mHandler.post(new ShowEmptyRunnable(this));
      } else {
         this.mHandler.post(new ShowListRunnable(this));
      }

   }

   @Override
   public final void onLoadAborted() {
      // An aborted load always posts the illegal-response dialog through ReloadRunnable. The child
      // 2 view is posted as well only when firstLoad is false.
      this.mHandler.post(new ReloadRunnable(this));
      if(!this.firstLoad) {
         this.mHandler.post(new ShowErrorRunnable(this));
      }

   }

   @Override
   public final void onUnknownError(HttpStatusException e) {
      // A server error posts its dialog through the handler. Any other HTTP status runs the dialog
      // on the UI thread with the last flag set to true.
      if(e.isServerError()) {
         DialogUtils.postDialog(this.mActivity, this.mHandler, this.firstLoad, this.onLoaded);
      } else {
         DialogUtils.runDialogOnUiThread(this.mActivity, this.firstLoad, this.onLoaded, true);
      }

      if(!this.firstLoad) {
         this.mHandler.post(new ShowFailureRunnable(this));
      }

   }

   @Override
   public final void onIoError(IOException e) {
      // While firstLoad is true, the I/O error goes to a dialog. Otherwise the animator is looked
      // up now, and its child 2 is shown later on the handler.
      if(this.firstLoad) {
         DialogUtils.postIoError(this.mHandler, this.mActivity, true, e, this.onLoaded, false);
      } else {
         ViewAnimator animator = (ViewAnimator)this.mView.findViewById(R.id.emptyViewAnimator);
         this.mHandler.post(new ShowErrorOnAnimatorRunnable(this, animator));
      }

   }

   @Override
   public final void onLoadFailed() {
      DialogUtils.runDialogOnUiThread(this.mActivity, this.firstLoad, this.onLoaded, false);
      if(!this.firstLoad) {
         this.mHandler.post(new ShowErrorStateRunnable(this));
      }

   }

   @Override
   public final ViewStates getViewStates() {
      return this.pendingState;
   }
}
