/*
 * Fetches the shop logo on the background thread that ShopAboutBinder starts, stores the bitmap on
 * the ShopDetails, and posts a ThumbnailDisplayer to the fragment's handler. Success shows child 0
 * with the image; a URI or I/O error shows child 2.
 */
package pl.zallavan.shops;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ViewAnimator;

import java.io.IOException;
import java.net.URISyntaxException;

import pl.ixdavia.common.images.ImageDownloader;
import tr.ucuzu.R;

final class ThumbnailDownloader
        implements Runnable
{
  final ShopAboutFragment fragment;
  final ImageDownloader imageSource;
  final ShopDetails shop;

  ThumbnailDownloader(ShopAboutFragment aboutFragment, ImageDownloader downloader, ShopDetails shopDetails)
  {
    this.fragment = aboutFragment;
    this.imageSource = downloader;
    this.shop = shopDetails;
  }

  @Override
  public final void run()
  {
    try {
      Bitmap logo = this.imageSource.getBitmap();
      // A null bitmap falls back to a bundled error drawable, so child 0 always gets an image.
      if (logo == null) logo = BitmapFactory.decodeResource(this.fragment.getResources(), R.drawable.stat_notify_sync_error);

      this.shop.setBitmap(logo);

      // The view lookup happens on this background thread; only the switch itself is posted to the
      // UI thread.
      ViewAnimator va = (ViewAnimator)this.fragment.contentView.findViewById(R.id.thumbArea);
      this.fragment.mHandler.post(new ThumbnailDisplayer(this.fragment, va, 0, this.shop));
    } catch (URISyntaxException ex) {
      ViewAnimator va = (ViewAnimator)this.fragment.contentView.findViewById(R.id.thumbArea);
      this.fragment.mHandler.post(new ThumbnailDisplayer(this.fragment, va, 2, this.shop));
    } catch (IOException ioex) {
      ViewAnimator va = (ViewAnimator)this.fragment.contentView.findViewById(R.id.thumbArea);
      this.fragment.mHandler.post(new ThumbnailDisplayer(this.fragment, va, 2, this.shop));
    }
  }
}
