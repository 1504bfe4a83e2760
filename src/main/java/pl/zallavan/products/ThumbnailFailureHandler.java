package pl.zallavan.products;

/**
 * Runs on the handler's thread after a failed download and shows child 0 with no image set.
 */
final class ThumbnailFailureHandler implements Runnable {
	final ThumbnailLoadTask task;

	ThumbnailFailureHandler(ThumbnailLoadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// A row rebound to another product while the download ran is left to that product.
		if (task.holder.thumbnail.getTag() == task.product) {
			task.holder.thumbFlipper.setDisplayedChild(0);
		}
	}
}
