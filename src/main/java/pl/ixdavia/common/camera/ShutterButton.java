package pl.ixdavia.common.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A button that tells its listener when it is pressed or released (to focus) and when it is
 * clicked (to take the picture).
 */
public class ShutterButton extends ImageView {

    private ShutterButtonListener listener;
    private boolean oldPressed;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(ShutterButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final boolean pressed = isPressed();
        if (pressed != oldPressed) {
            // The release is posted, so a click that follows it is handled after the focus call.
            if (!pressed) {
                post(new ShutterButtonFocusRunnable(this, pressed));
            } else {
                callShutterButtonFocus(pressed);
            }
            oldPressed = pressed;
        }
    }

    void callShutterButtonFocus(boolean pressed) {
        if (listener != null) {
            listener.onShutterButtonFocus(pressed);
        }
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        if (listener != null) {
            listener.onShutterButtonClick();
        }
        return result;
    }
}
