/*
 * Image-load callback with the same failure handling as ProductImageListener. On success it sets
 * no bitmaps and instead saves the intent product to history on a new thread. The loaded bitmap
 * itself is not used.
 */
package pl.zallavan.product;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import pl.zallavan.utils.ImageLoadCallback;

import tr.ucuzu.R;

final class ProductImageReloadListener implements ImageLoadCallback {
  final ProductView productView;

  ProductImageReloadListener(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void onImageLoadFailed(ImageView view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
    Drawable patch = productView.getResources().getDrawable(R.drawable.empty_patch);
    productView.product.setBitmap(((BitmapDrawable) patch).getBitmap());
    productView.intentProduct.setBitmap(((BitmapDrawable) patch).getBitmap());
    view.setImageResource(R.drawable.empty_patch);
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap) {
    // A new thread for each load keeps the history write off the calling thread.
    new Thread(new ProductImageSaveTask(this)).start();
  }
}
