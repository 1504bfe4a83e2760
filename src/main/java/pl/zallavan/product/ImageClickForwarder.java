/*
 * Click listener that reports a click on a product image fragment's root view as an item click on
 * that fragment's listener.
 */
package pl.zallavan.product;

import android.view.View;

final class ImageClickForwarder implements View.OnClickListener {
  final ProductImageFragment fragment;

  ImageClickForwarder(ProductImageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.mOnItemClickListener
        .onItemClick(null, fragment.rootView, fragment.mPosition, fragment.rootView.getId());
  }
}
