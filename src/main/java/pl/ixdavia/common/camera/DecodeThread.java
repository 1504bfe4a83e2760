/*
 * Runs barcode decoding on its own Looper thread: run() creates a DecodeHandler, and getHandler()
 * blocks until that handler exists. decodeWithRotation first decodes a frame as given and, on a
 * miss, decodes a transposed copy with the result-point callback switched to mirrored coordinates.
 * decode() builds a cropped luminance source through the CameraManager singleton and runs the
 * shared MultiFormatReader. It then messages the activity's handler with decode_succeeded
 * (carrying the result and a bitmap) or decode_error, or with decode_failed once the rotated
 * attempt also misses.
 */
package pl.ixdavia.common.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import tr.ucuzu.R;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
public final class DecodeThread extends Thread {

    private final BaseCaptureActivity activity;
    final ViewfinderResultCallback resultCallback;

    private final MultiFormatReader decoder;
    private Handler handler;
    /**
     * Released once run() has set the handler, so getHandler() returns only after that assignment
     * unless its wait is interrupted.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);

    /**
     * When false, 12-digit UPC-A results get a leading zero and become 13 digits.
     */
    private boolean keepUpcA = false;

    /**
     * Shared by all instances; it rotates the bitmap of a match found in the transposed frame by
     * -90 degrees.
     */
    private static Matrix rotateMatrix = new Matrix();

    static {
        rotateMatrix.setRotate(-90);
    }

    public DecodeThread(
            BaseCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
            ViewfinderResultCallback resultCallback, boolean keepUpcA) {

        this.activity = activity;
        decoder = new MultiFormatReader();

        this.resultCallback = resultCallback;

        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(3);
        this.keepUpcA = keepUpcA;
        // A null or empty format list falls back to CaptureActivity.DEFAULT_DECODE_FORMATS.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, CaptureActivity.DEFAULT_DECODE_FORMATS);
        }

        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        // The reader passes candidate points to resultCallback while it decodes.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultCallback);

        decoder.setHints(hints);

    }

    /**
     * Tries to decode the frame as it is and, if nothing is found, rotated by 90 degrees.
     */
    static void decodeWithRotation(DecodeThread thread, byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        thread.resultCallback.setMirrored(false);
        // decode returns true on a match or after a reader crash, so the rotated pass runs only
        // after a plain miss, a missing activity handler or a null bitmap.
        if (!thread.decode(data, width, height, start, false, false)) {
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Source pixel (x, y) moves to row x, column height-1-y of a height-wide
                    // image; e.g. with width 4 and height 3, pixel (0,0) lands at index 2.
                    rotatedData[x * height + height - y - 1] = data[y * width + x];
                }
            }
            thread.resultCallback.setMirrored(true);
            // Width and height are swapped to fit the transposed buffer, and triedRotate=true lets
            // a miss here post decode_failed.
            thread.decode(rotatedData, height, width, start, true, true);
        }
    }

    /**
     * Waits until run() has created the handler.
     */
    final Handler getHandler() {
        try {
            // An interrupt ends the wait early, and the handler can then still be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    /**
     * Runs the message loop of the decode handler.
     */
    @Override
    public final void run() {
        Looper.prepare();
        handler = new DecodeHandler(this);
        // Counted down only after the handler field is set and before loop() blocks this thread.
        handlerInitLatch.countDown();
        Looper.loop();
    }

    /**
     * Decode the frame, and time how long it took. For efficiency,
     * reuse the same reader objects from one decode to the next.
     *
     * @param data   The preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    final boolean decode(byte[] data, final int width, final int height, long start, boolean triedRotate,
                         boolean mirror) {
        Result rawResult = null;
        // The returned source is also used later to build the result bitmap.
        CroppedLuminanceSource source = pl.ixdavia.common.camera.capture.CameraManager.getInstance().
                buildLuminanceFrame(data, width, height);

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        try {
            rawResult = decoder.decodeWithState(bitmap);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            Message message = Message.obtain(activity.getHandler(), R.id.decode_error);
            message.sendToTarget();
            // Returning true here keeps decodeWithRotation from trying the rotated frame after
            // decode_error has been posted.
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            Message message = Message.obtain(activity.getHandler(), R.id.decode_error);
            message.sendToTarget();
            return true;
        } catch (ReaderException re) {
            // continue
        } finally {
            // Runs on every path, so the reader starts each frame with cleared state.
            decoder.reset();
        }

        if (rawResult != null) {
            long end = System.currentTimeMillis();
            if (mirror) {
                ResultPoint[] points = rawResult.getResultPoints();
                for (int i = 0; i < points.length; i++) {
                    // Maps each point from the transposed frame with (x, y) becoming (y, width -
                    // x); here width is the transposed frame's width, which is the original
                    // height.
                    points[i] = new ResultPoint(points[i].getY(), width - points[i].getX());
                }
                rawResult = new Result(rawResult.getText(), rawResult.getRawBytes(), points, rawResult.getBarcodeFormat());
            }

            // Example: with keepUpcA false, the UPC_A text 012345678905 becomes 0012345678905.
            if (!keepUpcA && rawResult != null && rawResult.getBarcodeFormat() != null && rawResult.getText() != null
                    && rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A
                    && rawResult.getText().length() == 12) {
                rawResult = new Result("0" + rawResult.getText(), rawResult.getRawBytes(), rawResult.getResultPoints(),
                        rawResult.getBarcodeFormat());
            }

            new StringBuilder("Found barcode (").append(end - start).append(" ms):\n").append(rawResult.toString());
            Handler handler = activity.getHandler();
            // With no activity handler nothing is posted and false is returned, which in the first
            // pass triggers the rotated retry.
            if (handler == null) {
                return false;
            }
            Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            Bitmap bmp = source.toBitmap();
            if (bmp == null) {
                return false;
            }
            if (mirror) {
                // Only the bitmap of a match from the transposed frame is turned back, using
                // rotateMatrix.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), rotateMatrix, false);
            }
            bundle.putParcelable("barcode_bitmap", bmp);
            message.setData(bundle);
            message.sendToTarget();
            return true;
        } else {
            // decode_failed is posted only after the rotated attempt, so a frame yields at most
            // one failure message.
            if (triedRotate) {
                Handler handler = activity.getHandler();
                if (handler != null) {
                    Message message = Message.obtain(handler, R.id.decode_failed);
                    message.sendToTarget();
                }
            }
        }
        return false;
    }
}
