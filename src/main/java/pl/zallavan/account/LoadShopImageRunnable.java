/*
 * Downloads one thumbnail bitmap on a thread of the pool given to OrdersAdapter.loadImage. It then
 * posts SetShopImageRunnable to the activity's UI thread to show the bitmap in the target view.
 */
package pl.zallavan.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.net.URISyntaxException;

import pl.ixdavia.common.images.ImageDownloader;

final class LoadShopImageRunnable implements Runnable {

    final ImageDownloader imageLoader;
    final Activity activity;
    final ImageView imageView;


    LoadShopImageRunnable(final ImageDownloader imageLoader, final Activity activity,
            final ImageView imageView) {
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.imageView = imageView;
    }


    @Override
    public final void run() {
        try {
            Bitmap bitmap = imageLoader.getBitmap();
            // Views may only be changed on the UI thread, so the bitmap is handed over instead of
            // being set here.
            activity.runOnUiThread(new SetShopImageRunnable(this, bitmap));
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
