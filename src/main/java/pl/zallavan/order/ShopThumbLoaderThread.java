/*
 * Background thread that requests the shop's details to get its logo URL, downloads the logo, and
 * posts it to the shop thumbnail on the UI thread. A failed download falls back to a bundled error
 * icon, and a null logo URL leaves the thumbnail untouched. Request and download exceptions are
 * printed and end the thread without touching the view.
 */
package pl.zallavan.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.net.URISyntaxException;
import java.net.URL;

import pl.ixdavia.common.images.ImageDownloader;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.ShopDetailsRequest;
import pl.zallavan.utils.errors.RequestException;

import tr.ucuzu.R;

final class ShopThumbLoaderThread extends Thread {
    final OfferInfoFragment offerFragment;

    ShopThumbLoaderThread(OfferInfoFragment offInfoFr) {
        offerFragment = offInfoFr;
    }

    @Override
    public final void run() {
        try {
            ShopDetailsRequest shopDetailsRequest = new ShopDetailsRequest(offerFragment.getActivity(),
                    MainMenuActivity.getConfig(offerFragment.getActivity()), offerFragment.offer.getOffer().getShopId());
            // A blocking network request, which is why this runs off the UI thread.
            shopDetailsRequest.execute();
            String shopLogoUrl = shopDetailsRequest.getShopDetails().getLogoUrl();
            if (shopLogoUrl != null) {
                URL url = new URL(shopLogoUrl);
                ImageDownloader downloader = new ImageDownloader(offerFragment.getActivity(), url);
                Bitmap bitmap = downloader.getBitmap();

                if (bitmap == null) {
                    // Fallback icon, so a failed download still shows an image.
                    bitmap = BitmapFactory.decodeResource(offerFragment.getResources(),
                            R.drawable.stat_notify_sync_error);
                }

                // Posts only while the activity is attached and not finishing, because the
                // fragment's views belong to that activity.
                if (offerFragment.getActivity() != null && !offerFragment.getActivity().isFinishing()) {
                    // updateMain is false, so only the shop thumbnail changes and the main image
                    // does not.
                    offerFragment.getActivity().runOnUiThread(
                            new BitmapSetter(offerFragment, offerFragment.shopThumb, bitmap, false));
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
