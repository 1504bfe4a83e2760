/*
 * Shows a drawable through one matrix that fitImage resets whenever the drawable or view size
 * changes, and that zoomBy and panBy then adjust step by step. zoom holds the scale relative to
 * the fitted size, from 1 to MAX_ZOOM. Each adjustment runs keepInView, which measures the
 * drawable's bounds through the current matrix and shifts them back, before the matrix is applied.
 * onTouchEvent feeds every event to the scale detector, whose PinchListener calls zoomBy, and then
 * pans by the movement of the fingers' average position.
 */
package pl.zallavan.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view and zooms with a pinch (up to four times); a zoomed image is
 * panned by dragging and always kept over the view.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new PinchListener(this));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the whole image into the view, centred, and resets the zoom.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // ImageView's constructor can set a drawable before this class's field initializers run,
        // so matrix may still be null here; a zero size means the view is not laid out yet.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // For a 1000x500 view and a 200x200 drawable, scale is min(5, 2.5) = 2.5, so the 500x500
        // image is shifted 250 right and 0 down.
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    final void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // The step is the ratio between clamped zooms: at zoom 3.5 a factor of 1.5 gives 5.25,
        // clamped to 4, so the matrix scales by 4/3.5, about 1.14.
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        float step = newZoom / zoom;
        zoom = newZoom;
        matrix.postScale(step, step, focusX, focusY);
        keepInView();
        setImageMatrix(matrix);
    }

    private void panBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        keepInView();
        setImageMatrix(matrix);
    }

    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Centres the image along a side where it is smaller than the view, and elsewhere leaves no
     * empty gap at the edges.
     */
    private void keepInView() {
        RectF rect = getImageRect();
        matrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                correction(rect.top, rect.bottom, getHeight()));
    }

    private static float correction(float start, float end, float size) {
        if (end - start <= size) {
            // With size 1000 and an image spanning 100 to 700, this returns (1000 - 600) / 2 - 100
            // = 100, moving the image to 200 to 800.
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getDrawable() == null || zoom <= 1f) {
            return false;
        }
        RectF rect = getImageRect();
        // The 1 px margin absorbs rounding at an edge; returning false lets an enclosing scrolling
        // parent such as a ViewPager take horizontal drags.
        return direction < 0 ? rect.left < -1f : rect.right > getWidth() + 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A lifting pointer is still listed in its ACTION_POINTER_UP event, so it is left out of
        // the average.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float x = sumX / count;
        float y = sumY / count;
        switch (action) {
        case MotionEvent.ACTION_POINTER_DOWN:
            // A pinch belongs to the image, not to a pager around it.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            lastX = x;
            lastY = y;
            break;
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            // When fingers are added or lifted the average jumps, and resetting lastX and lastY
            // keeps that jump from becoming a pan.
            lastX = x;
            lastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            if (zoom > 1f) {
                panBy(x - lastX, y - lastY);
            }
            lastX = x;
            lastY = y;
            break;
        default:
            break;
        }
        return true;
    }
}
