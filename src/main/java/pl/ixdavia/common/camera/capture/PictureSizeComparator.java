/*
 * Gives setBestPictureSize its scan order over camera picture sizes, with larger areas first and
 * equal areas tied.
 */
package pl.ixdavia.common.camera.capture;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders picture sizes by descending area.
 */
final class PictureSizeComparator implements Comparator {
    final CameraManager manager;

    PictureSizeComparator(final CameraManager manager) {
        this.manager = manager;
    }

    /**
     * Compares width times height by branching, not by subtracting. For example, 640x480 (307,200)
     * against 320x240 (76,800) returns -1.
     */
    @Override
    public final int compare(final Object object1, final Object object2) {
        final Camera.Size size1 = (Camera.Size) object1;
        final Camera.Size size2 = (Camera.Size) object2;
        final int area1 = size1.width * size1.height;
        final int area2 = size2.width * size2.height;
        final int result;
        if (area1 < area2) {
            result = 1;
        } else {
            if (area1 > area2) {
                result = -1;
            } else {
                result = 0;
            }
        }
        return result;
    }

}
