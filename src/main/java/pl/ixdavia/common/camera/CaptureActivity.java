/*
 * Runs the barcode scanner screen. onCreate reads the Intent's extras and wires the buttons.
 * onResume opens the camera at once when the preview surface already exists, or else waits for
 * surfaceCreated; both paths meet in initCamera, which opens CameraManager and creates the
 * CaptureHandler. onPause stops decoding, drops the handler and closes the camera, so every resume
 * opens the camera again. Decoded frames come back through handleDecode, and the shutter button
 * focuses when pressed and takes a still picture through handlePicture when clicked.
 */
package pl.ixdavia.common.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ViewAnimator;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import pl.ixdavia.common.DialogUtils;
import pl.ixdavia.common.camera.capture.CameraManager;
import tr.ucuzu.R;

/**
 * The barcode scanner screen. It returns RESULT_OK with the extras SCAN_RESULT and
 * SCAN_RESULT_FORMAT, result code 13 from the manual entry button, and RESULT_CANCELED on Back.
 * Before finishing, the caller's orientation from the "ORIENTATION" extra is requested again.
 */
public final class CaptureActivity extends BaseCaptureActivity implements SurfaceHolder.Callback,
        ShutterButtonListener {

    /**
     * The formats decoded when the Intent names none.
     */
    static final Vector<BarcodeFormat> DEFAULT_DECODE_FORMATS = new Vector<BarcodeFormat>();

    static {
        DEFAULT_DECODE_FORMATS.add(BarcodeFormat.UPC_A);
        DEFAULT_DECODE_FORMATS.add(BarcodeFormat.UPC_E);
        DEFAULT_DECODE_FORMATS.add(BarcodeFormat.EAN_13);
        DEFAULT_DECODE_FORMATS.add(BarcodeFormat.EAN_8);
        DEFAULT_DECODE_FORMATS.add(BarcodeFormat.CODE_39);
        DEFAULT_DECODE_FORMATS.add(BarcodeFormat.CODE_128);
        DEFAULT_DECODE_FORMATS.add(BarcodeFormat.ITF);
        DEFAULT_DECODE_FORMATS.add(BarcodeFormat.QR_CODE);
        DEFAULT_DECODE_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }

    ViewfinderView view;
    CompoundButton flashButton;
    private View manualButton;
    private ShutterButton shutterButton;
    private ViewAnimator viewFlipper;
    /**
     * Set only while the camera is open: initCamera creates it, onPause clears it, and getHandler
     * passes that null on to callers.
     */
    private CaptureHandler handler;
    private CaptureOrientationListener orientationListener;
    private Vector<BarcodeFormat> decodeFormats;
    /**
     * Read from an extra whose key is the name of UPC_A; false when the extra is missing.
     */
    private boolean keepUpcA;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can open the
     * camera directly or must wait for the surface callback.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The viewfinder reads the camera manager when it draws, so it must exist first.
        CameraManager.init(getApplication());
        setContentView(R.layout.capture);

        Intent intent = getIntent();
        // Without SCAN_FORMATS, parseFormats returns an empty vector; this method does not put
        // DEFAULT_DECODE_FORMATS in its place.
        decodeFormats = parseFormats(intent.getStringExtra("SCAN_FORMATS"));
        keepUpcA = intent.getBooleanExtra(BarcodeFormat.UPC_A.name(), false);

        view = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewFlipper = (ViewAnimator) findViewById(R.id.view_flipper);
        flashButton = (CompoundButton) findViewById(R.id.flash_button);
        // FlashToggleListener turns the torch on when the button becomes unchecked.
        flashButton.setChecked(true);
        manualButton = findViewById(R.id.manual_button);
        manualButton.setOnClickListener(new CaptureCancelClickListener(this));
        shutterButton = (ShutterButton) findViewById(R.id.shutter_button);
        // With NO_TAKE_PICTURE the shutter is hidden, its listener is never set and the viewfinder
        // reserves no room for it; otherwise the viewfinder reserves the button's layout height.
        if (intent.getBooleanExtra("NO_TAKE_PICTURE", false)) {
            shutterButton.setVisibility(View.GONE);
            view.setShutterButtonSize(0);
        } else {
            shutterButton.setOnShutterButtonListener(this);
            view.setShutterButtonSize(shutterButton.getLayoutParams().height);
        }
        orientationListener = new CaptureOrientationListener(this, this);
        hasSurface = false;
    }

    /**
     * Splits on commas and trims each name, so "EAN_13, QR_CODE" gives [EAN_13, QR_CODE]. A name
     * that is not a BarcodeFormat constant makes valueOf throw IllegalArgumentException; an empty
     * string splits into one empty name, which valueOf also rejects.
     */
    private static Vector<BarcodeFormat> parseFormats(String scanFormats) {
        Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>();
        if (scanFormats != null) {
            for (String format : scanFormats.split(",")) {
                formats.add(BarcodeFormat.valueOf(format.trim()));
            }
        }
        return formats;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts again on the first child of the flipper.
        viewFlipper.setDisplayedChild(0);
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        orientationListener.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
        // With the handler cleared, handleDecode ignores results that arrive after the pause, and
        // onShutterButtonFocus makes no focus request.
        if (handler != null) {
            handler.stopPreviewAndDecoding();
            handler = null;
        }
        CameraManager.getInstance().close();
        // A callback still registered from onResume would otherwise call initCamera when a surface
        // appeared after the pause.
        if (!hasSurface) {
            ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        setRequestedOrientation(getIntent().getIntExtra("ORIENTATION", 0));
        finish();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().open(surfaceHolder);
        } catch (IOException e) {
            runOnUiThread(new CameraErrorRunnable(this));
            finish();
            return;
        } catch (RuntimeException e) {
            DialogUtils.showCameraBugDialog(this);
            return;
        }
        // The handler reads the framing rectangle, which exists only once the camera is open.
        if (handler == null) {
            handler = new CaptureHandler(this, decodeFormats, null, true, keepUpcA);
        }
        // The listener gets the camera object from this open, so it is replaced on every open
        // rather than holding one that has been closed.
        flashButton.setOnCheckedChangeListener(new FlashToggleListener(this, CameraManager.getInstance().getCamera()));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second initCamera when the surface is created again while the flag is
        // still set.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register for surfaceCreated instead of opening
        // the camera directly.
        hasSurface = false;
    }

    boolean isTorchOn() {
        // An unchecked button means the torch is on, which fits the checked start set in onCreate.
        return !flashButton.isChecked();
    }

    /**
     * Keeps the buttons upright while the screen stays in portrait.
     */
    void rotateControls(int orientation) {
        // Rounds to the nearest quarter turn and rotates the other way: 100 gives (145/90)%4 = 1,
        // so -90; 350 gives 395/90 = 4, %4 = 0, so 0; -1 gives 44/90 = 0.
        float rotation = -(((orientation + 45) / 90) % 4) * 90;
        flashButton.setRotation(rotation);
        manualButton.setRotation(rotation);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return view;
    }

    /**
     * A decode error only asks for the next frame. A result is shown over the preview and handed
     * back through the handler, which sets RESULT_OK and finishes.
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // No handler means the camera is closed, so a late result is dropped.
        if (handler == null) {
            return;
        }
        if (rawResult == null) {
            handler.sendEmptyMessage(R.id.decode_failed);
            return;
        }
        // The handler is marked done before the result is drawn and sent.
        handler.markDone();
        view.drawResultBitmap(barcode);
        // The reply carries the action of the Intent that started the scan.
        Intent intent = new Intent(getIntent().getAction());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra("SCAN_RESULT", rawResult.getText());
        intent.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
        setRequestedOrientation(getIntent().getIntExtra("ORIENTATION", 0));
        Message.obtain(handler, R.id.return_scan_result, intent).sendToTarget();
    }

    @Override
    public void drawViewfinder() {
        view.drawViewfinder();
    }

    @Override
    public void resetFocusIndicator() {
        view.postInvalidate();
    }

    @Override
    public void handlePicture(byte[] jpeg) {
        // A picture also returns RESULT_OK, but with only the imageData extra, so the caller tells
        // it apart from a scan by its extras.
        Intent intent = new Intent();
        intent.putExtra("imageData", jpeg);
        setResult(RESULT_OK, intent);
        setRequestedOrientation(getIntent().getIntExtra("ORIENTATION", 0));
        finish();
    }

    @Override
    public ViewAnimator getViewFlipper() {
        return viewFlipper;
    }

    @Override
    public void onShutterButtonFocus(boolean pressed) {
        // Only the press asks for focus; the release does nothing here, and without a handler
        // there is no open camera to focus.
        if (pressed && handler != null) {
            CameraManager.getInstance().requestAutoFocus(handler);
        }
    }

    @Override
    public void onShutterButtonClick() {
        // Each click makes a new PhotoCapture for this activity.
        new PhotoCapture(this).takePicture();
    }
}
