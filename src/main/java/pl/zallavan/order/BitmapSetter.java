/*
 * Runs on the UI thread to put a downloaded bitmap into its target view. When updateMain is set,
 * it also puts the bitmap into the fragment's main image, so the thumbnail and the full image
 * share one bitmap.
 */
package pl.zallavan.order;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BitmapSetter implements Runnable {
    final OfferInfoFragment offerFragment;
	final ImageView targetView;
    final Bitmap bitmap;
    final boolean updateMain;

    BitmapSetter(OfferInfoFragment offInfoFr, ImageView imageView, Bitmap bitmap, boolean updateMain) {
        offerFragment = offInfoFr;
        this.targetView = imageView;
        this.bitmap = bitmap;
        this.updateMain = updateMain;
    }

    @Override
    public final void run() {
		targetView.setImageBitmap(bitmap);
        if(updateMain) {
			offerFragment.image.setImageBitmap(bitmap);
		}
	}
}
