/*
 * Universal Image Loader listener that keeps an optional ViewAnimator and an optional
 * ImageLoadCallback in step with one load. The animator shows child 1 while loading and child 0
 * once loading ends, whether it succeeds or fails. Starting a load sets imageView's tag to the
 * URI; a failure sets the reported view's tag to null.
 */
package pl.zallavan.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import tr.ucuzu.R;

final class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	
	final ViewAnimator animator;
	final ImageLoadCallback callback;
	final ImageView imageView;
	final Activity activity;

	ImageLoadListener(ViewAnimator animator, ImageLoadCallback callback, ImageView imageView, Activity activity) {
		this.animator = animator;
		this.callback = callback;
		this.imageView = imageView;
		this.activity = activity;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if(this.animator != null) {
			this.animator.setDisplayedChild(0);
		}
		if(callback != null) {
			callback.onBitmapLoaded(loadedImage);
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		view.setTag(null);
		
		if(callback != null) {
			// The cast requires the reported view to be an ImageView.
			callback.onImageLoadFailed((ImageView) view, failReason);
		}
		if(this.animator != null) {
			this.animator.setDisplayedChild(0);
		} else {
			// Without an animator, the empty_patch placeholder is set. Running out of memory there
			// triggers garbage collection and, on the UI thread, a no-memory dialog that is handed
			// a FinishActivityRunnable.
			try {
				imageView.setImageResource(R.drawable.empty_patch);
				if(this.animator != null) {
					this.animator.setDisplayedChild(0);
				}
			} catch(OutOfMemoryError e1) {
				e1.printStackTrace();
				System.gc();
				activity.runOnUiThread(new ShowImageErrorDialogRunnable(this));
			}
		}
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		if(animator != null) {
			animator.setDisplayedChild(1);
		}
		imageView.setTag(imageUri);
	}
}
