/*
 * Runnable that calls callShutterButtonFocus on the stored button, using the focus flag fixed at
 * construction.
 */
package pl.ixdavia.common.camera;

final class ShutterButtonFocusRunnable implements Runnable {

    final ShutterButton button;
    final boolean focus;

    ShutterButtonFocusRunnable(ShutterButton button, boolean focus) {
        this.button = button;
        this.focus = focus;
    }

    @Override
    public final void run() {
        button.callShutterButtonFocus(focus);
    }
}
