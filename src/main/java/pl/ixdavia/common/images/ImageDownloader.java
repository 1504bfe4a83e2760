package pl.ixdavia.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Blocking download of one image; it must run off the main thread.
 */
public class ImageDownloader {

    private final URL url;

    public ImageDownloader(Context context, URL url) {
        this.url = url;
    }

    /**
     * Returns the decoded image, or null when the response is not an image.
     */
    public Bitmap getBitmap() throws IOException, URISyntaxException {
        HttpURLConnection connection = (HttpURLConnection) url.toURI().toURL().openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Like getBitmap, but returns null on any failure.
     */
    public Bitmap download() {
        try {
            return getBitmap();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
