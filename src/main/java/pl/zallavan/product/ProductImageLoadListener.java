/*
 * Handles image load failures for a product image fragment by posting work on the fragment's
 * handler. A failure whose cause is non-null and not a FileNotFoundException posts the load-error
 * display. A null cause or a missing file posts ClearPatchRunnable instead. A successful bitmap
 * load does nothing here.
 */
package pl.zallavan.product;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.FileNotFoundException;

import pl.zallavan.utils.ImageLoadCallback;

final class ProductImageLoadListener implements ImageLoadCallback {
  final ProductImageFragment fragment;
  final ViewAnimator animator;
  final ImageView imageView;

  ProductImageLoadListener(
      ProductImageFragment fragment, ViewAnimator animator, ImageView imageView) {
    this.fragment = fragment;
    this.animator = animator;
    this.imageView = imageView;
  }

  @Override
  public final void onImageLoadFailed(ImageView imageView, FailReason cause) {
    if (!(cause.getCause() instanceof FileNotFoundException) && cause.getCause() != null) {
      ProductImageFragment.showLoadError(fragment, animator);
    } else {
      fragment.mHandler.post(new ClearPatchRunnable(this));
    }
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap) {
  }
}
