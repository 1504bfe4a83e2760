package pl.ixdavia.common.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ViewAnimator;

import com.google.zxing.Result;

/**
 * The screen that CaptureHandler, DecodeThread and PhotoCapture report to.
 */
public abstract class BaseCaptureActivity extends Activity {

    /**
     * The handler that receives decode results; null while the camera is not open.
     */
    public abstract Handler getHandler();

    public abstract ViewfinderView getViewfinderView();

    /**
     * Called with a decoded frame, or with (null, null) after a decode error.
     */
    public abstract void handleDecode(Result rawResult, Bitmap barcode);

    public abstract void drawViewfinder();

    public abstract void resetFocusIndicator();

    /**
     * Receives the scaled JPEG of a still picture.
     */
    public abstract void handlePicture(byte[] jpeg);

    public abstract ViewAnimator getViewFlipper();
}
