/*
 * Receives ImageLoadListener's results: the view and FailReason on failure, or the loaded bitmap
 * on success.
 */
package pl.zallavan.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {

	void onImageLoadFailed(ImageView source, com.nostra13.universalimageloader.core.assist.FailReason reason);

	void onBitmapLoaded(Bitmap loadedBitmap);
}
