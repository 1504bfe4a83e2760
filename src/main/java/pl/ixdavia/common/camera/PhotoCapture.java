/*
 * Connects the capture activity to the camera for still photos. takePicture passes new shutter and
 * picture callbacks to the CameraManager singleton, and the picture callback sends scaleToJpeg's
 * output to activity.handlePicture. Focus reports reset the activity's focus indicator and can
 * restart the preview.
 */
package pl.ixdavia.common.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import pl.ixdavia.common.camera.capture.CameraManager;

public final class PhotoCapture implements CaptureCallback {

    private boolean focused;
    final BaseCaptureActivity activity;

    public PhotoCapture(BaseCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void takePicture() {
        ShutterCallbackImpl shutterCallback = new ShutterCallbackImpl(this);
        PictureCallbackImpl pictureCallback = new PictureCallbackImpl(this);
        if (CameraManager.getInstance() != null) {
            CameraManager.getInstance().takePicture(shutterCallback, pictureCallback);
        }
    }

    @Override
    public final void onFocusChanged(boolean success) {
        // Acts only when the previous report was not focused; a success then restarts the preview,
        // and later reports do nothing until a failure clears the flag.
        if (!focused) {
            activity.resetFocusIndicator();
            if (success) {
                CameraManager.getInstance().restartPreviewWhenIdle();
            }
        }
        focused = success;
    }

    static byte[] scaleToJpeg(byte[] inputData) {
        final int width = 400, height = 300;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only fills options with the image dimensions; no pixels are decoded.
        BitmapFactory.decodeByteArray(inputData, 0, inputData.length, options);

        double widthScale = options.outWidth / (double) width;
        double heightScale = options.outHeight / (double) height;

        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Example: a 1600x1200 photo gives scales 4.0 and 4.0, so the sample size is 4 and it
        // decodes at about 400x300 before JPEG compression at quality 100.
        options.inSampleSize = (int) Math.ceil(Math.max(widthScale, heightScale));

        Bitmap speedBitmap = BitmapFactory.decodeByteArray(inputData, 0, inputData.length, options);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        speedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        byte[] scaledByteArray = stream.toByteArray();

        try {
            stream.close();
        } catch (IOException e) {
            // do nothing
        }

        return scaledByteArray;
    }
}
