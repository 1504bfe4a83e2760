/*
 * Turns each pinch step from the scale detector into a zoom around the fingers' focus point.
 */
package pl.zallavan.view;

import android.view.ScaleGestureDetector;

/**
 * Hands the pinch gesture's scale steps to the image.
 */
final class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView imageView;

    PinchListener(TouchImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        imageView.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        // Returning true marks the step as handled, so each later scale factor is relative to this
        // step, matching zoomBy's multiplication.
        return true;
    }
}
