/*
 * Downloads one row thumbnail on the adapter's executor and posts the outcome to the adapter's
 * Handler: ThumbnailSetter with the bitmap on success, or ThumbnailFailureHandler after a caught
 * download error.
 */
package pl.zallavan.products;

import android.graphics.Bitmap;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;

import pl.ixdavia.common.images.ImageDownloader;
import pl.zallavan.product.Product;

final class ThumbnailLoadTask implements Runnable {
	final ProductListAdapter adapter;
	final ImageDownloader imageLoader;
	final ProductListViewHolder holder;
	final Product product;

	ThumbnailLoadTask(ProductListAdapter adapter, ImageDownloader imageLoader,
			ProductListViewHolder holder, Product product) {
		this.adapter = adapter;
		this.imageLoader = imageLoader;
		this.holder = holder;
		this.product = product;
	}

	@Override
	public final void run() {
		Exception exception = null;
		// ClientProtocolException extends IOException, so its catch must come first; all three
		// catches only record the failure.
		try {
			final Bitmap bitmap = imageLoader.getBitmap();
			adapter.handler.post(new ThumbnailSetter(this, bitmap));
		} catch (ClientProtocolException e) {
			exception = e;
			e.printStackTrace();
		} catch (IOException e) {
			exception = e;
			e.printStackTrace();
		} catch (URISyntaxException e) {
			exception = e;
			e.printStackTrace();
		}
		// Runtime exceptions escape without posting anything, leaving the row on child 1.
		if (exception != null) {
			adapter.handler.post(new ThumbnailFailureHandler(this));
		}
	}
}
