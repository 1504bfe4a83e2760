package pl.zallavan.products;

import android.graphics.Bitmap;

/**
 * Runs on the handler's thread and shows a downloaded thumbnail.
 */
final class ThumbnailSetter implements Runnable {
	final ThumbnailLoadTask task;
	final Bitmap bitmap;

	ThumbnailSetter(ThumbnailLoadTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// A row rebound to another product while the download ran keeps that product's image.
		if (task.holder.thumbnail.getTag() == task.product) {
			task.holder.thumbFlipper.setDisplayedChild(0);
			task.holder.thumbnail.setImageBitmap(bitmap);
		}
		// Caches the bitmap on the product, so later binds skip the download.
		task.product.setBitmap(bitmap);
	}
}
