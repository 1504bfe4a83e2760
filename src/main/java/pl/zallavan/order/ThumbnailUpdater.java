/*
 * UI-thread task that puts one bitmap into both the thumbnail and the full image of an
 * OrderFragment.
 */
package pl.zallavan.order;

import android.graphics.Bitmap;

final class ThumbnailUpdater implements Runnable {
    final OrderFragment owner;
	final Bitmap bitmap;

	ThumbnailUpdater(OrderFragment orderFragment, Bitmap bitmap) {
        owner = orderFragment;
        this.bitmap = bitmap;
	}

    @Override
    public final void run() {
		owner.thumbnail.setImageBitmap(bitmap);
		owner.image.setImageBitmap(bitmap);
	}
}
