package pl.ixdavia.common.camera.capture;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Reads the screen size and the camera's preview size and format, and applies the preview
 * settings on every open.
 */
final class CameraConfiguration {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;
    private int previewFormat;
    private String previewFormatString;

    CameraConfiguration(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        previewFormat = parameters.getPreviewFormat();
        previewFormatString = parameters.get("preview-format");
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenResolution = size;
        cameraResolution = findBestPreviewSize(parameters, screenResolution);
    }

    /**
     * The screen is portrait and the camera landscape, so preview sizes are compared with the
     * screen's long side as width. The closest supported size wins; without a list the current
     * preview size is kept.
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        int screenWidth = Math.max(screen.x, screen.y);
        int screenHeight = Math.min(screen.x, screen.y);
        Camera.Size current = parameters.getPreviewSize();
        Point best = new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            int bestDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - screenWidth) + Math.abs(size.height - screenHeight);
                if (diff < bestDiff) {
                    best = new Point(size.width, size.height);
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    void setDesiredCameraParameters(Camera camera, Camera.Parameters parameters) {
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    int getPreviewFormat() {
        return previewFormat;
    }

    String getPreviewFormatString() {
        return previewFormatString;
    }
}
