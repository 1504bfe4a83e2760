/*
 * Image-load callback that stores the loaded bitmap on both the loaded product and the product
 * from the intent. On failure, both get the bitmap of the empty patch drawable and the image view
 * shows that drawable. product and intentProduct must both be non-null.
 */
package pl.zallavan.product;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import pl.zallavan.utils.ImageLoadCallback;

import tr.ucuzu.R;

final class ProductImageListener implements ImageLoadCallback {
  final ProductView productView;

  ProductImageListener(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void onImageLoadFailed(ImageView view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
    Drawable patch = productView.getResources().getDrawable(R.drawable.empty_patch);
    // The cast requires empty_patch to resolve to a BitmapDrawable.
    productView.product.setBitmap(((BitmapDrawable) patch).getBitmap());
    productView.intentProduct.setBitmap(((BitmapDrawable) patch).getBitmap());
    view.setImageResource(R.drawable.empty_patch);
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap) {
    productView.product.setBitmap(bitmap);
    productView.intentProduct.setBitmap(bitmap);
  }
}
