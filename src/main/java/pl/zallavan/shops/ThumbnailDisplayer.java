/*
 * Shows one state of the logo area on the UI thread: sets the thumbnail ViewAnimator to the given
 * child, and for child 0 also puts the shop's stored bitmap into the thumbnail image.
 */
package pl.zallavan.shops;

import android.widget.ImageView;
import android.widget.ViewAnimator;

import tr.ucuzu.R;

final class ThumbnailDisplayer implements Runnable
{
  final ShopAboutFragment fragment;
  final ViewAnimator vaThumb;
  final int index;
  final ShopDetails shop;

  ThumbnailDisplayer(ShopAboutFragment aboutFragment, ViewAnimator thumbAnimator, int childIndex, ShopDetails shopDetails)
  {
    this.fragment = aboutFragment;
    this.vaThumb = thumbAnimator;
    this.index = childIndex;
    this.shop = shopDetails;
  }

  @Override
  public final void run() {
    this.vaThumb.setDisplayedChild(this.index);
    // Only child 0 needs the bitmap; ThumbnailDownloader picks child 2 on failure.
    if (this.index == 0) {
      ImageView thumb = (ImageView)this.fragment.contentView.findViewById(R.id.thumbnail);
      thumb.setImageBitmap(this.shop.getBitmap());
    }
  }
}
