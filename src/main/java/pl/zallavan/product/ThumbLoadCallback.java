/*
 * Receives the outcome of a row thumbnail load started by ProductListAdapter.getView. A failed
 * load shows the empty_patch placeholder; a non-null bitmap is stored on the product and written
 * as bytes to the adapter's table under the product id.
 */
package pl.zallavan.product;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.assist.FailReason;

import pl.zallavan.gallery.Base64;
import pl.zallavan.utils.ImageLoadCallback;

import tr.ucuzu.R;

final class ThumbLoadCallback implements ImageLoadCallback {
    
	 ThumbLoadCallback (ProductListAdapter owner, ImageView thumbView1, ViewAnimator thumbAnimator1, Product product1) {
		 outer = owner;
		 thumbView = thumbView1;
		 thumbAnimator = thumbAnimator1;  
		 product = product1;
	 }
   final ProductListAdapter outer;
   final ImageView thumbView;
   final ViewAnimator thumbAnimator;
   final Product product;
	@Override
	public final void onImageLoadFailed(ImageView view, FailReason reason) {
		thumbView.setImageResource(R.drawable.empty_patch);
		thumbAnimator.setDisplayedChild(0);
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) 
	{
		if(bitmap != null)
    	{
        	product.setBitmap(bitmap);
        	
			// A store is opened and closed for each loaded bitmap, on whatever thread invokes this
			// callback.
			ProductTableStore store = new ProductTableStore(outer.mActivity, outer.tableName, outer.mHandler);
			store.open();
			store.updateImage(product.getId(), Base64.toBytes(product.getBitmap()));
        	store.close();
    	}
	}
}
