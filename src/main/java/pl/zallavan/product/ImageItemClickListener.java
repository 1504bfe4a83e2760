/*
 * Click listener set on the image fragments of a clickable pager. It opens the product gallery at
 * the tapped position, using the adapter's activity and product.
 */
package pl.zallavan.product;

import android.view.View;
import android.widget.AdapterView;

import pl.zallavan.utils.ProductUtils;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final ProductImagePagerAdapter pager;

	ImageItemClickListener(final ProductImagePagerAdapter pager) {
		this.pager = pager;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position,
			long id) {
		ProductUtils.openProductGallery(pager.mActivity, pager.product, position);
	}
}
