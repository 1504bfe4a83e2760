package pl.ixdavia.common.camera;

/**
 * Interfejs odpowiadający za przechwycenie zdjęcia
 */
public interface CaptureCallback {

    /**
     * Starts capturing a still picture.
     */
    void takePicture();

    /**
     * Reports whether the latest focus attempt succeeded.
     */
    void onFocusChanged(boolean focused);
}
