/*
 * Receives the image loader's outcome for one row. ChunkProductListAdapter creates one per bind,
 * with the bound product and that row's holder, so each callback knows which product and views it
 * serves.
 */
package pl.zallavan.products;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;

import pl.zallavan.product.Product;
import pl.zallavan.utils.ImageLoadCallback;

import tr.ucuzu.R;

/**
 * Keeps a row's loaded thumbnail on its product, or shows the empty patch when loading fails.
 */
final class ProductImageListener implements ImageLoadCallback {
	final ChunkProductListAdapter adapter;
	final Product product;
	final ProductViewHolder holder;

	ProductImageListener(ChunkProductListAdapter adapter, Product product, ProductViewHolder holder) {
		this.adapter = adapter;
		this.product = product;
		this.holder = holder;
	}

	@Override
	public final void onImageLoadFailed(ImageView view, FailReason reason) {
		// Writes to the holder's image view; the view and reason arguments go unused.
		holder.imageView.setImageResource(R.drawable.empty_patch);
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// Keeps the loaded bitmap on the product itself.
		product.setBitmap(bitmap);
	}
}
