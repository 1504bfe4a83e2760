package pl.zallavan.gallery;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a thumbnail into the PNG bytes kept in the imageData column of the history and clipboard
 * tables; BitmapFactory.decodeByteArray reads them back.
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
