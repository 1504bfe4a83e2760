package pl.ixdavia.common.callbacks;

/**
 * Receives a scanned or typed code; the implementing screen searches with it.
 */
public interface ActivityCallbacks {

    void onStatusMessage(String text);
}
