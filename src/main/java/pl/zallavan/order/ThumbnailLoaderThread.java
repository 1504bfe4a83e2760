/*
 * Background thread that downloads the offer's image and posts it through BitmapSetter to both the
 * thumbnail and the full-size image. A null URL does nothing, and a failed download uses the
 * bundled error icon. Download exceptions are printed and end the thread.
 */
package pl.zallavan.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.net.URISyntaxException;
import java.net.URL;

import pl.ixdavia.common.images.ImageDownloader;

import tr.ucuzu.R;

final class ThumbnailLoaderThread extends Thread {
    final OfferInfoFragment offerFragment;

    ThumbnailLoaderThread(OfferInfoFragment offInfoFr) {
        offerFragment = offInfoFr;
    }

    @Override
    public final void run() {
        try {
            String thumbUrl = offerFragment.offer.getOffer().getOfferImage();
            if (thumbUrl != null) {
                URL url = new URL(thumbUrl);
                ImageDownloader downloader = new ImageDownloader(offerFragment.getActivity(), url);
                Bitmap bitmap = downloader.getBitmap();

                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(offerFragment.getResources(),
                            R.drawable.stat_notify_sync_error);
                }

                // Posts only while the activity is attached and not finishing.
                if (offerFragment.getActivity() != null && !offerFragment.getActivity().isFinishing()) {
                    // updateMain is true, so the same bitmap also fills the overlay image that a
                    // thumbnail tap reveals.
                    offerFragment.getActivity().runOnUiThread(
                            new BitmapSetter(offerFragment, offerFragment.thumbnail, bitmap, true));
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
