package pl.ixdavia.common.camera;

/**
 * Told by ShutterButton when it is pressed or released (to focus) and when it is clicked (to take
 * the picture).
 */
public interface ShutterButtonListener {

    void onShutterButtonFocus(boolean pressed);

    void onShutterButtonClick();
}
