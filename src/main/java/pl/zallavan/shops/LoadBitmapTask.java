/*
 * Runnable that fetches a bitmap through ImageDownloader, substitutes the sync-error drawable when
 * the result is null, stores it on the ProductOffer and calls selectBranch on the selected marker
 * again.
 */
package pl.zallavan.shops;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.net.URISyntaxException;

import pl.ixdavia.common.images.ImageDownloader;
import tr.ucuzu.R;

final class LoadBitmapTask implements Runnable {
  final ImageDownloader imageSource;

  final ProductOffer target;

  final ShopBranchesFragment fragment;

  LoadBitmapTask(ShopBranchesFragment branchesFragment, ImageDownloader downloader, ProductOffer productOffer) {
   fragment = branchesFragment;
   imageSource = downloader;
   target = productOffer;
  }

  @Override
  public final void run() {
   // A URISyntaxException or IOException is swallowed, which leaves the offer's bitmap unchanged
   // and skips selectBranch.
   try {
    Bitmap bitmap = imageSource.getBitmap();
    if (bitmap == null) {
      bitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.stat_notify_sync_error);
    }
    target.setBitmap(bitmap);
    fragment.selectBranch(fragment.selectedMarker);
   } catch (URISyntaxException iae) {
    // ignored
   } catch (IOException ioe) {
    // ignored
   }
  }
}
