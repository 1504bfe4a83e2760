package pl.ixdavia.common.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

import pl.ixdavia.common.camera.capture.CameraManager;
import tr.ucuzu.R;

/**
 * This view is overlaid on top of the camera preview. It draws the status text band, the focus frame
 * and the possible result points.
 */
public final class ViewfinderView extends View {

	/**
	 * Milliseconds between redraws of the frame area. Also the shortest time before the current
	 * result points are moved to the faded "last" set.
	 */
	private static final long ANIMATION_DELAY = 100L;
	private static final int OPAQUE = 0xFF;

	private final Paint paint;
	private final Rect mTextBackground;
	private final Paint mTextBackgroundPaint;
	private Bitmap resultBitmap;
	private final int resultPointColor;
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResultPoints;
	private int mOrientation;
	private Paint mTextPaint;
	private int mShutterButtonSize;
	private long mLastPossibleResultPointsSwitch;
	private String mOneLineString;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextBackground = new Rect();
		mTextBackgroundPaint = new Paint();
		mTextBackgroundPaint.setColor(0x44000000);
		mTextBackgroundPaint.setStyle(Paint.Style.FILL);

		// Initialize these once for performance rather than calling them every time in onDraw().
		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setAntiAlias(true);
		paint = new Paint();
		Resources resources = getResources();

		resources.getColor(R.color.result_view);

		resultPointColor = resources.getColor(R.color.possible_result_points);
		possibleResultPoints = new HashSet<ResultPoint>(5);
		Context context2 = getContext();
		// On displays with density at most 1.0 the status text is drawn bold.
		if (context2.getResources().getDisplayMetrics().density <= 1.0f) {
			mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		mOneLineString = context2.getString(R.string.gac_msg_default_status_1st_line);
	}

	/**
	 * Every call with a positive size appends the second status line to mOneLineString again. A
	 * size of 0 keeps the caption on one line.
	 */
	public void setShutterButtonSize(int shutterButtonSize) {
		mShutterButtonSize = shutterButtonSize;
		if (shutterButtonSize > 0) {
			Context context = getContext();
			mOneLineString = mOneLineString + " " + context.getString(R.string.gac_msg_default_status_2nd_line);
		}
	}

	/**
	 * The frame is drawn only when continuous focus is supported. It is inset 20% from each edge,
	 * so a 1000x600 canvas gives (200,120)-(800,480).
	 */
	private void drawFocusFrame(Canvas canvas) {
		if (CameraManager.getInstance().continuousFocusSupported) {
			Paint p = new Paint();
			p.setColor(getResources().getColor(android.R.color.holo_green_light));
			p.setStrokeWidth(3);
			p.setStyle(Paint.Style.STROKE);
			canvas.drawRect(new Rect((int) (canvas.getWidth() * 0.2f), (int) (canvas.getHeight() * 0.2f), (int) (canvas
					.getWidth() * 0.8f), (int) (canvas.getHeight() * 0.8f)), p);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// gets framing rectangle in real screen coordinates
		Rect frame = CameraManager.getInstance().getFramingRect();
		// Nothing is drawn until the camera manager has a framing rect.
		if (frame == null) {
			return;
		}
		
		drawFocusFrame(canvas);
		// draws result bitmap and texts only
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
			drawText(canvas, false);
		} else {
			// draw status text
			drawText(canvas, true);
			// draws result points and boxes only
			// gets framing rectangle in preview coordinates 
			Rect previewFrame = CameraManager.getInstance().getFramingRectInPreview();
			// used in translating result points coordinates from internal to real screen frame
			double scaleFactorWidth = (double) frame.width() / previewFrame.width();
			double scaleFactorHeight = (double) frame.height() / previewFrame.height();

			// Snapshots are taken because the fields may be swapped below while these sets are
			// still being drawn.
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				long currentTime = SystemClock.elapsedRealtime();

				// At most once per ANIMATION_DELAY the current points become the last set and a
				// new set starts collecting. Until then, new points keep accumulating in the
				// current set.
				if (currentTime >= mLastPossibleResultPointsSwitch + ANIMATION_DELAY) {
					possibleResultPoints = new HashSet<ResultPoint>(5);
					lastPossibleResultPoints = currentPossible;
					mLastPossibleResultPointsSwitch = currentTime;
				}
				paint.setAlpha(OPAQUE);
				paint.setColor(resultPointColor);
				synchronized (currentPossible) {
					// draws result points 
					for (ResultPoint point : currentPossible) {
						int pointX = frame.left + (int) (point.getX() * scaleFactorWidth);
						int pointY = frame.top + (int) (point.getY() * scaleFactorHeight);
						canvas.drawCircle(pointX, pointY, 6.0f, paint);
					}
				}
			}
			// The previous points are drawn at half alpha with radius 3, against 6 for current
			// points.
			if (currentLast != null) {
				paint.setAlpha(OPAQUE / 2);
				paint.setColor(resultPointColor);
				// draws last result points 
				for (ResultPoint point : currentLast) {
					int pointX = frame.left + (int) (point.getX() * scaleFactorWidth);
					int pointY = frame.top + (int) (point.getY() * scaleFactorHeight);
					canvas.drawCircle(pointX, pointY, 3.0f, paint);
				}
			}
			// Request another update at the animation interval, for the frame area only.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	// draws status text band
	private void drawText(Canvas canvas, boolean status) {
		// When status is true the status caption is drawn. When false, the centered result caption
		// is drawn instead.
		int screenWidth = getWidth();
		int screenHeight = getHeight();
		Context context = getContext();
		float deviceDensity = context.getResources().getDisplayMetrics().density;
		// text position offset from the edge of the screen 
		int textMargin = (int) (18.0f * deviceDensity);
		// text position offset from the edge of the caption area
		int textOffset = (int) (6.0f * deviceDensity);
		// text size
		int textSize = (int) ((status ? 13 : 16) * deviceDensity);
		// text line height
		int lineHeight = (int) (textSize * 1.2);

		int orientation = mOrientation;
		// screen orientation
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int screenOrientation = defaultDisplay.getOrientation();
		// In ROTATION_0 the reported angle is shifted back 90 degrees and wrapped into 0..359, so
		// 30 becomes 300.
		if (screenOrientation == Surface.ROTATION_0) {
			if ((orientation -= 90) < 0) {
				orientation += 360;
			}
		}
		// measured text could be rotated
		int textOrientation;
		// whether the caption may be drawn in a single line
		boolean special = false;
		// horizontal position of the centered result text
		int textCenterX;

		PointF point = new PointF(); // text drawing position
		int pretransX; // text canvas translation value before rotation
		int pretransY; // text canvas translation value before rotation
		String textString;
		// Each orientation class sets the text rotation, its anchor point, a shift applied before
		// drawing, and the background band.
		if (getOrientationClass(orientation) == CaptureMode.MODE_ONE) {
			textOrientation = -90;
			point.x = (int) (screenWidth - textMargin * 1.5f); // text position on the screen
			// With a shutter button, result text sits 12dp lower than status text. Both sit above
			// the button area.
			point.y = screenHeight - textOffset - (mShutterButtonSize - (status || mShutterButtonSize == 0 ? 0
					: deviceDensity * 12)) + 2; 
			pretransX = textMargin;
			pretransY = 0;
			mTextBackground.left = (int) point.x - lineHeight;
			mTextBackground.top = 0;
			mTextBackground.right = screenWidth;
			mTextBackground.bottom = screenHeight;
			textCenterX = screenHeight / 2;

		} else {
			if (getOrientationClass(orientation) == CaptureMode.MODE_FOUR) {
				textOrientation = 0;
				point.x = textOffset;
				point.y = (int) (screenHeight - textMargin * 1.5f);
				pretransX = 0;
				pretransY = textMargin;
				mTextBackground.left = 0;
				mTextBackground.top = (int) point.y - lineHeight;
				mTextBackground.right = screenWidth;
				mTextBackground.bottom = screenHeight;
				special = true;
				textCenterX = screenWidth / 2;
			
			} else {
				if (getOrientationClass(orientation) == CaptureMode.MODE_THREE) {
					textOrientation = -270;
					point.x = (int) (textMargin * 1.5f);
					point.y = textOffset;
					pretransX = -textMargin;
					pretransY = 0;
					mTextBackground.left = 0;
					mTextBackground.top = 0;
					mTextBackground.right = (int) point.x + lineHeight;
					mTextBackground.bottom = screenHeight;
					textCenterX = screenHeight / 2;
				} else {
					if (getOrientationClass(orientation) != CaptureMode.MODE_TWO) {
						throw new RuntimeException("orientation = " + orientation);
					}
					textOrientation = -180;
					pretransX = 0;
					pretransY = -textMargin;
					mTextBackground.left = 0;
					mTextBackground.top = 0;
					mTextBackground.right = screenWidth;
					mTextBackground.bottom = (int) (lineHeight * 1.6);
					// On views narrower than 600px the band becomes lineHeight*1.6*1.8, about 2.9
					// lines tall, so both status lines fit.
					if (screenWidth < 600) {
						mTextBackground.bottom = (int) (mTextBackground.bottom * 1.8);
					}
					special = true;
					point.x = screenWidth - textOffset;
					point.y = (int) (textMargin * 1.5f);
					textCenterX = screenWidth / 2;
				}
			}
		}
		// Shared setting for text drawing
		boolean smallScreen = screenWidth < 600;
		boolean showShutter = mShutterButtonSize != 0;
		// The caption collapses to one line when there is no shutter button. It also does so in
		// MODE_FOUR or MODE_TWO on views at least 600px wide.
		boolean oneLine = (special && !smallScreen) || !showShutter;
		boolean full = showShutter;
		mTextPaint.setTextSize(textSize);

		// In two-line status mode the first line is drawn at the unshifted anchor. The second line
		// follows below with the pretrans shift.
		if (status == true && oneLine == false) {
			// first status line
			canvas.drawRect(mTextBackground, mTextBackgroundPaint);
			canvas.save();
			canvas.translate(point.x, point.y);
			canvas.rotate(textOrientation);
			canvas.drawText(context.getString(R.string.gac_msg_default_status_1st_line), 0.0f, 0.0f, mTextPaint);
			canvas.restore();
		}

		int textResId;
		int textAlignmentX = 0;
		// gets status text string
		if (status) { // status string
			textResId = R.string.gac_msg_default_status_2nd_line;
			mTextPaint.setTextAlign(Paint.Align.LEFT);
		} else { // result string
			textResId = R.string.gac_result_barcode;
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			textAlignmentX = textCenterX;
		}
		if (status == true && oneLine == true) { // which means status message
			textString = mOneLineString;
			if (!full) {
				// Without a shutter button this draws the first status line minus its last
				// character.
				textString = textString.substring(0, textString.length() - 1);
			}
		} else {
			textString = context.getString(textResId); // status or result string
		}
		// The band is shifted by the pretrans offsets, except its bottom edge. The band is rebuilt
		// from scratch on every call, so the shift never accumulates.
		if (oneLine != false || status == false) {
			mTextBackground.left = (mTextBackground.left + pretransX);
			mTextBackground.top = (mTextBackground.top + pretransY);
			mTextBackground.right = (mTextBackground.right + pretransX);

			canvas.drawRect(mTextBackground, mTextBackgroundPaint);
		}
		canvas.save();
		// Translating before rotating makes the text turn about its own anchor.
		canvas.translate(point.x + pretransX, point.y + pretransY);
		canvas.rotate(textOrientation);
		canvas.drawText(textString, textAlignmentX, 0.0f, mTextPaint);
		canvas.restore();
	}

	/**
	 * Do perform the actual drawing of the viewfinder.
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Draw a bitmap instead of the live scanning display.
	 * 
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
		}
	}

	// 1~4
	private static int getOrientationClass(int orientation) {
		// This buckets degrees into four 90-degree classes centered on 0, 90, 180 and 270. 45
		// falls in MODE_ONE and 135 in MODE_TWO. Negative values throw, and anything above 315 is
		// MODE_ONE.
		if (orientation > 315 || (orientation >= 0 && orientation <= 45)) {
			return CaptureMode.MODE_ONE;
		}
		int angle = 45;
		if (orientation > angle && orientation <= 180 - angle) {
			return CaptureMode.MODE_TWO;
		}
		if (orientation > 180 - angle && orientation <= 180 + angle) {
			return CaptureMode.MODE_THREE;
		}
		if (orientation > 180 + angle && orientation <= 360 - angle) {
			return CaptureMode.MODE_FOUR;
		}
		throw new RuntimeException("orientation = " + orientation);
	}

	public void setOrientation(int orientation) {
		// The view invalidates only when the class changes, so small tilts within a class cause no
		// redraw.
		boolean changed =  getOrientationClass(mOrientation) != getOrientationClass(orientation);
		mOrientation = orientation;
		if (changed)
			invalidate();
	}

}
