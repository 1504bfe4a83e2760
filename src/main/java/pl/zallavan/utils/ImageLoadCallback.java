package pl.zallavan.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * ImageLoadListener calls these for a failed view or a loaded bitmap.
 */
public interface ImageLoadCallback {

	void onImageLoadFailed(ImageView source, com.b.a.b.a.a_2 reason);

	void onBitmapLoaded(Bitmap loadedBitmap);
}
