/*
 * Owns one shared Camera and drives it through open, preview, focus, frame capture and still
 * capture, passing results to Android Handlers through the small callback objects in this package.
 * init must run once before getInstance returns anything but null, and open must succeed before
 * the preview, focus and capture calls reach the camera. The focusing flag is shared state:
 * requestAutoFocus and PreviewRestarter set it, and the two focus listeners clear it. While it is
 * set, restartPreviewWhenIdle and takePicture hand their work to the focus callbacks instead of
 * running it. previewing gates frame and focus requests, and stopPreview and takePicture clear it.
 */
package pl.ixdavia.common.camera.capture;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.ixdavia.common.camera.CaptureHandler;
import pl.ixdavia.common.camera.CroppedLuminanceSource;

import tr.ucuzu.R;

/**
 * This object wraps the Camera service object and expects to be the only one talking to it. The
 * implementation encapsulates the steps needed to take preview-sized images, which are used for
 * both preview and decoding.
 */
public final class CameraManager {

	static final String TAG = CameraManager.class.getSimpleName();
	static final int SDK_INT = Build.VERSION.SDK_INT;
	/**
	 * Created by init and null until then; later init calls keep the first instance and its
	 * Context.
	 */
	private static CameraManager sInstance;

	private final CameraConfiguration configManager;
	/**
	 * True on every API level above Cupcake; it chooses between one-shot and repeating preview
	 * callbacks in requestPreviewFrame, stopPreview and PreviewRestarter.
	 */
	final boolean useOneShotPreviewCallback;
	final PreviewFrameCallback previewCallback;
	final AutoFocusHandler autoFocusCallback;
	/**
	 * Null below ICE_CREAM_SANDWICH or when its class cannot be loaded; each use in this package
	 * is guarded by continuousFocusSupported.
	 */
	final AutoFocusMoveHandler autoFocusMoveCallback;

	Camera camera;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private boolean initialized;
	private boolean previewing;

	/**
	 * initialParameters is read on the first open only, gets the chosen picture size and is
	 * applied again on every open; newParameters is set only by PreviewRestarter, when the live
	 * parameters differ.
	 */
	Camera.Parameters initialParameters;
	Camera.Parameters newParameters;
	private List<Camera.Area> focusAreas;

	/**
	 * True only when the move listener was built, and setContinuousFocus switches it off for good
	 * as soon as it falls back to a one-shot autoFocus.
	 */
	public boolean continuousFocusSupported = false;
	/**
	 * Set while a focus request is outstanding; the two focus listeners clear it, and so does
	 * requestAutoFocus when the camera call throws.
	 */
	boolean focusing;

	/**
	 * The target area 400 x 300 = 120,000 pixels is the threshold in setBestPictureSize, which
	 * also uses literal 400 x 300 as its fallback.
	 */
	private int desiredWidth;
	private int desiredHeight;
	private Context mContext;

	public static void init(final Context context) {
		if (sInstance == null) {
			sInstance = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return sInstance;
	}

	private CameraManager(final Context context) {
		this.mContext = context;
		// Camera.Area is only available from API 14
		if (SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			this.focusAreas = new ArrayList<Camera.Area>();
			// Camera.Area coordinates span -1000 to 1000 on each axis, so this box covers the
			// central 60% of width and height at the maximum weight of 1000.
			this.focusAreas.add(new Camera.Area(new Rect(-600, -600, 600,
							600), 1000));
		}

		// The configuration is built before the preview callback, which reads the camera
		// resolution from it.
		configManager = new CameraConfiguration(context);

		// One-shot preview callbacks are used only above Cupcake
		useOneShotPreviewCallback = Build.VERSION.SDK_INT > Build.VERSION_CODES.CUPCAKE;

		previewCallback = new PreviewFrameCallback(configManager, useOneShotPreviewCallback);
		autoFocusCallback = new AutoFocusListener(this);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			AutoFocusMoveHandler callback = null;
			// Loading the move listener can fail with NoClassDefFoundError; the error is caught
			// and the manager falls back to plain autoFocus.
			try {
				callback = new FocusMoveListener(this);
				continuousFocusSupported = true;
			} catch (NoClassDefFoundError e) {
				e.printStackTrace();
				continuousFocusSupported = false;
			}

			autoFocusMoveCallback = callback;

		} else {
			continuousFocusSupported = false;
			autoFocusMoveCallback = null;
		}

		this.desiredWidth = 400;
		this.desiredHeight = 300;
	}

	/**
	 * Does nothing if a camera is already open. Camera.open() returns null on a device with no
	 * back-facing camera, which is reported as IOException. The initialized flag limits the
	 * configuration probe, the initial parameters read and the picture size choice to the first
	 * open, across close and reopen cycles.
	 */
	public final void open(final SurfaceHolder holder) throws IOException {
		if (this.camera == null) {
			this.camera = Camera.open();
			final Camera openedCamera = this.camera;
			if (openedCamera == null) {
				throw new IOException();
			} else {
				openedCamera.setPreviewDisplay(holder);
				if (!this.initialized) {
					this.initialized = true;
					this.configManager.initFromCameraParameters(this.camera);
					this.initialParameters = this.camera.getParameters();
					this.setBestPictureSize();
				}
				this.configManager.setDesiredCameraParameters(this.camera, this.initialParameters);
				// Clears any deferred restart or shutter task left on the focus callbacks from an
				// earlier session.
				this.autoFocusCallback.setCallback(null);
				if (this.continuousFocusSupported) {
					this.autoFocusMoveCallback.setCallback(null);
				}
				CameraStateTracker.cameraOpened();
			}
		}
	}

	/**
	 * Chooses the picture size stored in initialParameters. getSupportedPictureSizes is called
	 * through reflection, so a platform without it raises NoSuchMethodException and gets the 400 x
	 * 300 fallback; the other reflection failures are rethrown unchecked.
	 */
	private void setBestPictureSize() {
		int pictureWidth;
		int pictureHeight;
		try {
			final Class<?> cParams = Camera.Parameters.class;
			final Method mSizes = cParams.getMethod("getSupportedPictureSizes");
			final List<?> cSizes = (List<?>) mSizes.invoke(initialParameters);
			Collections.sort(cSizes, new PictureSizeComparator(this));
			// The list is in descending area, so bestResultLos ends at the smallest entry and
			// bestResultGut at the last entry still above the target, and equal areas keep the
			// first. Example: 1600x1200, 640x480 and 320x240 against 120,000 leave Gut at 1 and
			// Los at 2, so 640x480 wins.
			int result = 0;
			int smallestArea = Integer.MAX_VALUE;
			int temp2 = desiredWidth * desiredHeight;
			int bestResultLos = -1;
			int bestResultGut = -1;

			// Smallest size above the desired area, else the smallest size of all
            for (Object currentObject : cSizes) {
                Camera.Size size = (Camera.Size) currentObject;
                final int width = size.width;
                final int height = size.height;
                final int area = width * height;
                if (area < smallestArea) {
                    if (area > temp2) {
                        bestResultLos = result;
                        bestResultGut = result;
                    } else {
                        bestResultLos = result;
                    }
                    smallestArea = area;
                }
                result++;
            }

            result = ((bestResultGut == -1) ? bestResultLos : bestResultGut);

            final Camera.Size bestSize = (Camera.Size) cSizes.get(result);

			// These Build.MODEL values get fixed sizes instead of the computed one.
			if (Build.MODEL.equals("Desire HD")) {
				pictureWidth = 640;
				pictureHeight = 480;
			} else if (Build.MODEL.equals("MB525")) {
				pictureWidth = 640;
				pictureHeight = 480;
			} else if (Build.MODEL.equals("Galaxy Nexus")) {
				pictureWidth = 2592;
				pictureHeight = 1458;
			} else {
				pictureWidth = bestSize.width;
				pictureHeight = bestSize.height;
			}
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			pictureWidth = 400;
			pictureHeight = 300;
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
		// This changes only the stored parameters; they reach the camera when open passes them to
		// setDesiredCameraParameters.
		this.initialParameters.setPictureSize(pictureWidth, pictureHeight);
	}

	/**
	 * Nulls the field so the next open acquires the camera again; the cached framing rectangle and
	 * initial parameters are kept.
	 */
	public final void close() {
		if (this.camera != null) {
			CameraStateTracker.cameraReleased();
			this.camera.release();
			this.camera = null;
		}
	}

	public final void startPreview() {
		final Camera camera = this.camera;
		if ((camera != null) && !this.previewing) {
			camera.startPreview();
			this.previewing = true;
		}
	}

	/**
	 * In repeating mode the preview callback is detached first; then every callback handler is
	 * cleared so a late frame or focus event posts nothing.
	 */
	public final void stopPreview() {
		if ((this.camera != null) && this.previewing) {
			if (!this.useOneShotPreviewCallback) {
				this.camera.setPreviewCallback(null);
			}
			this.camera.stopPreview();
			this.previewCallback.setHandler(null, 0);
			this.autoFocusCallback.setHandler(null, 0);
			if (this.continuousFocusSupported) {
				this.autoFocusMoveCallback.setHandler(null, 0);
			}
			this.previewing = false;
		}
	}

	/**
	 * Arms the preview callback for one R.id.decode message; PreviewFrameCallback drops the
	 * handler after sending it, so each frame needs a new request.
	 */
	public final void requestPreviewFrame(final Handler handler) {
		if ((this.camera != null) && this.previewing) {
			this.previewCallback.setHandler(handler, R.id.decode);
			if (this.useOneShotPreviewCallback) {
				this.camera.setOneShotPreviewCallback(this.previewCallback);
			} else {
				this.camera.setPreviewCallback(this.previewCallback);
			}
		}
	}

	/**
	 * Focus results go to the handler only when it is a CaptureHandler reporting the torch on;
	 * otherwise the callbacks keep their previous handler. focusing is raised before the camera
	 * call and lowered again if that call throws.
	 */
	public final void requestAutoFocus(final Handler handler) {
		if ((this.camera != null) && this.previewing) {
			try {
				if (handler instanceof CaptureHandler) {
					if (((CaptureHandler) handler).isTorchOn()) {
						this.autoFocusCallback.setHandler(handler, R.id.auto_focus);
						if (this.continuousFocusSupported) {
							this.autoFocusMoveCallback.setHandler(handler, R.id.auto_focus);
						}
					}
				}
				this.focusing = true;
				setContinuousFocus(this.camera);
			} catch (RuntimeException e) {
				this.focusing = false;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tries continuous-picture focus first: it attaches the move callback, sets the mode, and adds
	 * the central focus and metering areas where the device allows any. If applying fails, it
	 * retries without areas, and an exception from the retry goes to the caller. Without
	 * continuous support or the mode, it runs a one-shot autoFocus instead.
	 */
	void setContinuousFocus(Camera camera) {
		boolean needAutofocus = true;
		if (this.continuousFocusSupported) {
			camera.setAutoFocusMoveCallback(this.autoFocusMoveCallback);
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				if (parameters.getMaxNumFocusAreas() > 0) {
					parameters.setFocusAreas(this.focusAreas);
				}
				if (parameters.getMaxNumMeteringAreas() > 0) {
					parameters.setMeteringAreas(this.focusAreas);
				}
				try {
					camera.setParameters(parameters);
					needAutofocus = false;
				} catch (RuntimeException e) {
					parameters.setFocusAreas(null);
					parameters.setMeteringAreas(null);
					camera.setParameters(parameters);
					needAutofocus = false;

				}
			}
			
		} 
		
		if (needAutofocus) {
			// Force to not use FocusMoveListener
			continuousFocusSupported = false;
			camera.autoFocus(this.autoFocusCallback);
		}

	}

	/**
	 * Returns the whole screen as the framing rectangle and caches it. Until it is cached, the
	 * result is null when no camera is open or the configuration has no screen resolution.
	 */
	public final Rect getFramingRect() {
		final Point screenResolution;
		if (configManager != null) {
			screenResolution = this.configManager.getScreenResolution();
		} else {
			return null;
		}
		if ((this.framingRect == null) && (screenResolution != null)) {
			final Camera camera = this.camera;
			if (camera == null) {
				return null;
			} else {
				final int width = screenResolution.x;
				final int height = screenResolution.y;
				this.framingRect = new Rect(0, 0, width, height);
			}
		}
		return this.framingRect;
	}

	/**
	 * Scales each edge of the framing rectangle from screen to camera resolution, computing in
	 * float and truncating to int, then caches it. With the full-screen rectangle, left and top
	 * start at 0 and stay 0.
	 */
	public final Rect getFramingRectInPreview() {
		if (this.framingRectInPreview == null) {
			final Rect framingRect = new Rect(getFramingRect());
			final Point cameraResolution = this.configManager.getCameraResolution();
			final Point screenResolution = this.configManager.getScreenResolution();
			final int left = framingRect.left;
			final int x = cameraResolution.x;
			framingRect.left = (int) (((float) (left * x)) / screenResolution.x);
			final int right = framingRect.right;
			framingRect.right = (int) (((float) (right * cameraResolution.y)) / screenResolution.x); // cameraResolution.y instead of x
			final int top = framingRect.top;
			framingRect.top = (int) (((float) (top * x)) / screenResolution.y);
			final int bottom = framingRect.bottom;
			framingRect.bottom = (int) (((float) (bottom * x)) / screenResolution.y);
			this.framingRectInPreview = framingRect;
		}
		return this.framingRectInPreview;
	}

	/**
	 * Accepts the two YCbCr semi-planar constants or the format string yuv420p and passes the
	 * frame's width and height for both size pairs. Any other format throws, naming both the code
	 * and the string.
	 */
	public final CroppedLuminanceSource buildLuminanceFrame(final byte[] data, final int width,
			final int height) {
		final CroppedLuminanceSource croppedLuminanceFrame;
		final int vYuvFormatPreview = this.configManager.getPreviewFormat();
		final String vStrYuvFormatPreview = this.configManager.getPreviewFormatString();
		switch (vYuvFormatPreview) {
		case PixelFormat.YCbCr_422_SP:
		case PixelFormat.YCbCr_420_SP:
			croppedLuminanceFrame = new CroppedLuminanceSource(data, width, height, width, height);
			break;
		default:
			// "yuv420p" is handled like the formats above
			if ("yuv420p".equals(vStrYuvFormatPreview)) {
				croppedLuminanceFrame = new CroppedLuminanceSource(data, width, height, width,
						height);
			} else {
				throw new IllegalArgumentException("Unsupported picture format: "
						+ vYuvFormatPreview + '/' + vStrYuvFormatPreview);
			}
		}
		return croppedLuminanceFrame;
	}

	/**
	 * The restart runs at once when no focus request is outstanding; otherwise it is handed to the
	 * focus callbacks.
	 */
	public final void restartPreviewWhenIdle() {
		final PreviewRestarter runnable = new PreviewRestarter(this);
		if (!this.focusing) {
			runnable.run();
		} else {
			this.autoFocusCallback.setCallback(runnable);
			if (this.continuousFocusSupported) {
				this.autoFocusMoveCallback.setCallback(runnable);
			}
		}
	}

	/**
	 * Uses the same deferral as restartPreviewWhenIdle, with a ShutterTask. previewing is cleared
	 * in both branches because Camera.takePicture stops the preview, so startPreview must be
	 * called again afterwards.
	 */
	public final void takePicture(final Camera.ShutterCallback c, final Camera.PictureCallback p) {
		if (this.focusing) {
			final ShutterTask shutterTask = new ShutterTask(this, c, p);
			this.autoFocusCallback.setCallback(shutterTask);
			if (this.continuousFocusSupported) {
				this.autoFocusMoveCallback.setCallback(shutterTask);
			}
		} else {
			doTakePicture(c, p);
		}
		this.previewing = false;
	}

	/**
	 * Silences the ringer only when a camera is open, and wraps the JPEG callback so that the
	 * saved mode is put back. No raw callback is requested. Without the audio service, mode 0 is
	 * recorded but never applied.
	 */
	public final void doTakePicture(final Camera.ShutterCallback c, final Camera.PictureCallback p) {
		    AudioManager audioManager = null;
		    int currentRingerMode = 0;
                try {
                	audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        		} catch (Exception e) {
        			e.printStackTrace();
        		} 
        		if (audioManager != null && this.camera != null) {
        			currentRingerMode = audioManager.getRingerMode();
        			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        		}

			final RingerRestoreCallback wrappedP = new RingerRestoreCallback(this, audioManager, currentRingerMode, p);

			if ( this.camera != null ) {
				this.camera.takePicture(c, null, wrappedP);
			}
	}

	public final Camera getCamera() {
		return this.camera;
	}
}
