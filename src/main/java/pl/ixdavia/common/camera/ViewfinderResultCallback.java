/*
 * Forwards candidate barcode points from the decoder to the viewfinder view, mapping them back
 * when decoding runs on a transposed frame.
 */
package pl.ixdavia.common.camera;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback implements ResultPointCallback {

    private final ViewfinderView view;
    private final int width;
    private boolean mirrored;

    public ViewfinderResultCallback(ViewfinderView view, int width) {
        this.view = view;
        this.width = width;
    }

    @Override
    public final void foundPossibleResultPoint(ResultPoint point) {
        // Mirrored points become (y, width - x), using the width given at construction; e.g. width
        // 480 maps (100, 20) to (20, 380).
        view.addPossibleResultPoint(mirrored ? new ResultPoint(point.getY(), width - point.getX()) : point);
    }

    final void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }
}
