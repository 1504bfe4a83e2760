package pl.ixdavia.common.camera.capture;

/**
 * Keeps whether CameraManager currently holds the camera.
 */
final class CameraStateTracker {

    private static boolean cameraOpen;

    private CameraStateTracker() {
    }

    static void cameraOpened() {
        cameraOpen = true;
    }

    static void cameraReleased() {
        cameraOpen = false;
    }
}
